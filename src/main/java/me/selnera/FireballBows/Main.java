/*
 * Runs a fireball-bow minigame as a Bukkit plugin. Arrows shot from bows are replaced by fireballs
 * whose explosion size grows with draw force. A command starts a round, and optional team
 * deathmatch deals adventure-mode players onto up to ten colour teams shown on a sidebar
 * scoreboard. Two tasks run every tick: one recounts teams, the other checks for players in water
 * and for the end of the round. Handlers and tasks share the currentRound flag, the team name
 * lists and the double-jump list. A flight toggle is turned into a single double jump.
 */
package me.selnera.FireballBows;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Arrow;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Fireball;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.EntityShootBowEvent;
import org.bukkit.event.player.PlayerDropItemEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.event.player.PlayerRespawnEvent;
import org.bukkit.event.player.PlayerToggleFlightEvent;
import org.bukkit.inventory.ItemFlag;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scoreboard.DisplaySlot;
import org.bukkit.scoreboard.Objective;
import org.bukkit.scoreboard.Score;
import org.bukkit.scoreboard.Scoreboard;
import org.bukkit.scoreboard.ScoreboardManager;

public class Main extends JavaPlugin implements Listener{
	/**
	 * The default config is written before loadConfig reads from it. The listener is registered so
	 * the handlers fire, and schedule starts the per-tick tasks, which read the fields loadConfig
	 * fills.
	 */
	public void onEnable() {
		saveDefaultConfig();
		getServer().getPluginManager().registerEvents(this, this);
		loadConfig();
		schedule();
	}
	public void onDisable() {
	}
	
	/**
	 * The bow and arrow are handed out at round start and taken back with removeItem. Taking back
	 * only matches stacks like these, so it relies on the same configured meta.
	 */
	public ItemStack bow = new ItemStack(Material.BOW);
	public ItemStack arrow = new ItemStack(Material.ARROW);
	/**
	 * This meta is taken once when the field is set. loadConfig writes into it again on every
	 * enable or reload, then copies it back onto the bow.
	 */
	public ItemMeta bowmeta = bow.getItemMeta();
	
	/**
	 * Start refuses to begin while fewer adventure-mode players are online than minPlayers.
	 */
	public int minPlayers;
	/**
	 * In free-for-all, the round ends once the number of adventure-mode players is at or below
	 * playersLeft.
	 */
	public int playersLeft;
	/**
	 * The stage multipliers scale explosion yield for weak, partial and full bow draws.
	 */
	public double stageOneMult;
	public double stageTwoMult;
	public double stageThreeMult;
	public boolean waterLoss = true;
	
	/**
	 * currentRound decides whether drops are blocked, whether joiners become spectators and
	 * whether quits and respawns eliminate the player.
	 */
	public boolean currentRound = false;
	public boolean enableSpawns = false;
	/**
	 * Team lists hold player list names. setTeams fills them and updateTeams shrinks them, and
	 * their sizes drive the scoreboard and the teamsLeft count.
	 */
	List<String> Red = new ArrayList<>();
	List<String> Blue = new ArrayList<>();
	List<String> Black = new ArrayList<>();
	List<String> White = new ArrayList<>();
	List<String> Green = new ArrayList<>();
	List<String> Yellow = new ArrayList<>();
	List<String> Purple = new ArrayList<>();
	List<String> Orange = new ArrayList<>();
	List<String> Lime = new ArrayList<>();
	List<String> Cyan = new ArrayList<>();
	/**
	 * Holds the names of players who used their double jump and have not yet landed.
	 */
	private List<String> dbJumpPlayers = new ArrayList<String>();
	
	//Scoreboard and Team Management
	
	// Double jump: the flight toggle is turned into a single boost until the player lands
	@EventHandler
	public void onPlayerToggleFlight(PlayerToggleFlightEvent e) {
		// Creative and spectator players, and players already flying, keep normal flight.
		Player p = e.getPlayer();
		if(p.getGameMode() == GameMode.CREATIVE || p.getGameMode() == GameMode.SPECTATOR || p.isFlying()) { return ;}
		// A second toggle before landing does nothing, which limits each jump to one boost.
		if(dbJumpPlayers.contains(p.getName())) { return ; }
		dbJumpPlayers.add(p.getName());
		// Cancelling the toggle and removing flight stops real flight; the player only gets the
		// velocity push below.
		e.setCancelled(true);
		p.setAllowFlight(false);
		p.setFlying(false);
		// The look direction is scaled by 1.5 and its vertical part replaced with 1. For example,
		// looking straight along x gives a velocity of (1.5, 1, 0).
		p.setVelocity(e.getPlayer().getLocation().getDirection().multiply(1.5).setY(1));
		p.playSound(p.getLocation(), Sound.ENTITY_BAT_TAKEOFF, 1f, -5f);
		// A large fall distance means landing raises a FALL damage event, and onPlayerDamage needs
		// that event to give the double jump back.
		p.setFallDistance(100f);
	}

	@EventHandler
	public void onPlayerDamage(EntityDamageEvent e) {
		if(e.getEntity() instanceof Player) {
			if (e.getCause() == EntityDamageEvent.DamageCause.FALL) {
				final Player p = (Player) e.getEntity();
				
				// Only fall damage from a double jump is cancelled. Landing clears the entry and
				// allows flight again, so the next toggle gives another jump.
				if(dbJumpPlayers.contains(p.getName())) {
					e.setCancelled(true);
					dbJumpPlayers.remove(p.getName());
					p.setAllowFlight(true);
				}
			}
		}
	}
	
	/**
	 * Builds a new scoreboard on each call and hands it to every online player. Sidebar lines sort
	 * by score, so 11 down to 0 fixes the order: the top separator, red through cyan, then the
	 * bottom separator.
	 */
	public void createBoard() {
		ScoreboardManager m = Bukkit.getScoreboardManager();
		Scoreboard board = m.getNewScoreboard();

		// With the "dummy" criteria, only the plugin sets the scores.
		Objective obj = board.registerNewObjective("FireballBow", "dummy", ChatColor.translateAlternateColorCodes('&', "&6&lFire&4&lball &c&lBow Minigame"));
		
		obj.setDisplaySlot(DisplaySlot.SIDEBAR);
		Score topSeparator = obj.getScore(ChatColor.GOLD + "-=-=-=-=-=-=-=-=-=-=-");
		topSeparator.setScore(11);
		// The trailing reset code makes this entry differ from the top separator; two equal texts
		// would be one entry.
		Score bottomSeparator = obj.getScore(ChatColor.GOLD + "-=-=-=-=-=-=-=-=-=-=-" + ChatColor.RESET);
		bottomSeparator.setScore(0);
		String redTeam = "";
		String blueTeam = "";
		String blackTeam = "";
		String whiteTeam = "";
		String greenTeam = "";
		String yellowTeam = "";
		String purpleTeam = "";
		String orangeTeam = "";
		String limeTeam = "";
		String cyanTeam = "";
		// Count colour: green for three or more players, yellow for two, red for one or none. A
		// red team with one player shows "Red Team: " followed by a red 1.
		if(Red.size() >= 3) {
			redTeam = ChatColor.GREEN + "" + Red.size();
		} else if(Red.size() == 2) {
			redTeam = ChatColor.YELLOW + "" + Red.size();
		} else if(Red.size() < 2) {
			redTeam = ChatColor.RED + "" + Red.size();
		}

		if(Blue.size() >= 3) {
			blueTeam = ChatColor.GREEN + "" + Blue.size();
		} else if(Blue.size() == 2) {
			blueTeam = ChatColor.YELLOW + "" + Blue.size();
		} else if(Blue.size() < 2) {
			blueTeam = ChatColor.RED + "" + Blue.size();
		}

		if(Black.size() >= 3) {
			blackTeam = ChatColor.GREEN + "" + Black.size();
		} else if(Black.size() == 2) {
			blackTeam = ChatColor.YELLOW + "" + Black.size();
		} else if(Black.size() < 2) {
			blackTeam = ChatColor.RED + "" + Black.size();
		}
		
		if(White.size() >= 3) {
			whiteTeam = ChatColor.GREEN + "" + White.size();
		} else if(White.size() == 2) {
			whiteTeam = ChatColor.YELLOW + "" + White.size();
		} else if(White.size() < 2) {
			whiteTeam = ChatColor.RED + "" + White.size();
		}

		if(Green.size() >= 3) {
			greenTeam = ChatColor.GREEN + "" + Green.size();
		} else if(Green.size() == 2) {
			greenTeam = ChatColor.YELLOW + "" + Green.size();
		} else if(Green.size() < 2) {
			greenTeam = ChatColor.RED + "" + Green.size();
		}
		
		if(Yellow.size() >= 3) {
			yellowTeam = ChatColor.GREEN + "" + Yellow.size();
		} else if(Yellow.size() == 2) {
			yellowTeam = ChatColor.YELLOW + "" + Yellow.size();
		} else if(Yellow.size() < 2) {
			yellowTeam = ChatColor.RED + "" + Yellow.size();
		}

		if(Purple.size() >= 3) {
			purpleTeam = ChatColor.GREEN + "" + Purple.size();
		} else if(Purple.size() == 2) {
			purpleTeam = ChatColor.YELLOW + "" + Purple.size();
		} else if(Purple.size() < 2) {
			purpleTeam = ChatColor.RED + "" + Purple.size();
		}

		if(Orange.size() >= 3) {
			orangeTeam = ChatColor.GREEN + "" + Orange.size();
		} else if(Orange.size() == 2) {
			orangeTeam = ChatColor.YELLOW + "" + Orange.size();
		} else if(Orange.size() < 2) {
			orangeTeam = ChatColor.RED + "" + Orange.size();
		}
		
		if(Lime.size() >= 3) {
			limeTeam = ChatColor.GREEN + "" + Lime.size();
		} else if(Lime.size() == 2) {
			limeTeam = ChatColor.YELLOW + "" + Lime.size();
		} else if(Lime.size() < 2) {
			limeTeam = ChatColor.RED + "" + Lime.size();
		}
		
		if(Cyan.size() >= 3) {
			cyanTeam = ChatColor.GREEN + "" + Cyan.size();
		} else if(Cyan.size() == 2) {
			cyanTeam = ChatColor.YELLOW + "" + Cyan.size();
		} else if(Cyan.size() < 2) {
			cyanTeam = ChatColor.RED + "" + Cyan.size();
		}
		
		
		Score red;
		// Disabled teams get no line, leaving their score slot empty.
		if(getConfig().getBoolean("teams.enable.red")) {
			red = obj.getScore(ChatColor.RED + "Red Team: " + redTeam);
			red.setScore(10);
		}
		Score blue;
		if(getConfig().getBoolean("teams.enable.blue")) {
			blue = obj.getScore(ChatColor.BLUE + "Blue Team: " + blueTeam);
			blue.setScore(9);
		}
		Score black;
		if(getConfig().getBoolean("teams.enable.black")) {
			black = obj.getScore(ChatColor.BLACK + "Black Team: " + blackTeam);
			black.setScore(8);
		}
		Score white;
		if(getConfig().getBoolean("teams.enable.white")) {
			white = obj.getScore(ChatColor.WHITE + "White Team: " + whiteTeam);
			white.setScore(7);
		}
		Score green;
		if(getConfig().getBoolean("teams.enable.green")) {
			green = obj.getScore(ChatColor.DARK_GREEN + "Green Team: " + greenTeam);
			green.setScore(6);
		}
		Score yellow;
		if(getConfig().getBoolean("teams.enable.yellow")) {
			yellow = obj.getScore(ChatColor.YELLOW + "Yellow Team: " + yellowTeam);
			yellow.setScore(5);
		}
		Score purple;
		if(getConfig().getBoolean("teams.enable.purple")) {
			purple = obj.getScore(ChatColor.DARK_PURPLE + "Purple Team: " + purpleTeam);
			purple.setScore(4);
		}
		Score orange;
		if(getConfig().getBoolean("teams.enable.orange")) {
			orange = obj.getScore(ChatColor.GOLD + "Orange Team: " + orangeTeam);
			orange.setScore(3);
		}
		Score lime;
		if(getConfig().getBoolean("teams.enable.lime")){
			lime = obj.getScore(ChatColor.GREEN + "Lime Team: " + limeTeam);
			lime.setScore(2);
		}
		Score cyan;
		if(getConfig().getBoolean("teams.enable.cyan")){
			cyan = obj.getScore(ChatColor.DARK_AQUA + "Cyan Team: " + cyanTeam);
			cyan.setScore(1);
		}

		getServer().getOnlinePlayers().forEach(player -> {
			for(Player players : Bukkit.getOnlinePlayers()) {
				// Every online player, spectators included, sees the same board.
				players.setScoreboard(board);
			}
		});
		
	}

	/**
	 * Sets up the shared bow: a colour-coded name, the unbreakable flag, and hidden Infinity so
	 * one arrow is enough. The red lore line is the same one onShoot rebuilds to recognise this
	 * bow. Cached game values are refreshed as well.
	 */
	public void loadConfig() {
		bowmeta.setDisplayName(ChatColor.translateAlternateColorCodes('&', getConfig().getString("bow-properties.name")));
		bowmeta.setUnbreakable(getConfig().getBoolean("bow-properties.unbreakable"));
		bowmeta.addEnchant(Enchantment.ARROW_INFINITE, 1, true);
		bowmeta.addItemFlags(ItemFlag.HIDE_ENCHANTS);
		List<String> lore = new ArrayList<>();
		lore.add(ChatColor.RED + getConfig().getString("minigame.lore-id"));
		bowmeta.setLore(lore);
		bow.setItemMeta(bowmeta);

		minPlayers = getConfig().getInt("minigame.minimum-players");
		playersLeft = getConfig().getInt("minigame.players-left");
		stageOneMult = getConfig().getDouble("fireball-power.level-1");
		stageTwoMult = getConfig().getDouble("fireball-power.level-2");
		stageThreeMult = getConfig().getDouble("fireball-power.level-3");
		waterLoss = getConfig().getBoolean("minigame.water-loss");
		enableSpawns = getConfig().getBoolean("teams.base.enable-spawns");
		 
	}
	
	/**
	 * Reads world, x, y and z under teams.base.spawn-loc.<team>; for example "blue" reads
	 * teams.base.spawn-loc.blue.x. Yaw and pitch stay at zero.
	 */
	public Location getTeamSpawn(String team) {
		return new Location(getServer().getWorld(getConfig().getString("teams.base.spawn-loc." + team + ".world")), getConfig().getDouble("teams.base.spawn-loc." + team + ".x"), getConfig().getDouble("teams.base.spawn-loc." + team + ".y"), getConfig().getDouble("teams.base.spawn-loc." + team + ".z"));
	}
	
	/**
	 * Does nothing unless match-end.teleport is true. When it is, every online player, not only
	 * participants, is sent to the match-end location.
	 */
	public void toHub() {
		if(getConfig().getBoolean("match-end.teleport")) {
			Location loc = new Location(getServer().getWorld(getConfig().getString("match-end.world")), getConfig().getDouble("match-end.x"), getConfig().getDouble("match-end.y"), getConfig().getDouble("match-end.z"));
			for(Player players : Bukkit.getOnlinePlayers()) {
				players.teleport(loc);
			}
		}
	}
	
	int totalTeamsSelected = 0;
	
	/**
	 * Clears all teams, then collects the list names of adventure-mode players, giving them flight
	 * if double jump is on. Players are dealt round-robin: teamChoice walks 0 to 9 for red to
	 * cyan, and each enabled team takes one random remaining player. Choice 10 ends a pass. With 5
	 * players and only red and blue enabled, the passes give red 1, blue 1, then red 1, blue 1,
	 * then red 1, so red ends with 3 and blue with 2.
	 */
	public void setTeams() {
		List<String> onlinePlayers = new ArrayList<String>();
		Red.clear();
		Blue.clear();
		Black.clear();
		White.clear();
		Green.clear();
		Yellow.clear();
		Purple.clear();
		Orange.clear();
		Lime.clear();
		Cyan.clear();
		totalTeamsSelected = 0;
		
		for (Player players : Bukkit.getOnlinePlayers()) {
			if(players.getGameMode().equals(GameMode.ADVENTURE)) {
				onlinePlayers.add(players.getPlayerListName());
				if(getConfig().getBoolean("minigame.double-jump")) {
					players.setAllowFlight(true);
					players.setFlying(false);
				}
			}
		}

		Random rand = new Random();
		int teamChoice = 0;
		int unplaced = onlinePlayers.size();
		do {
			// The random index is drawn before the team is checked; if that team is disabled, the
			// draw is thrown away and a new one is made on the next step.
			int nextRand = rand.nextInt(onlinePlayers.size());
			String tempName = onlinePlayers.get(nextRand);
			
				if(teamChoice == 0 && (getConfig().getBoolean("teams.enable.red"))){
					Red.add(tempName);
					// With spawns on, each player is teleported to their team spawn as soon as
					// they are placed.
					if(getConfig().getBoolean("teams.base.enable-spawns")) {
						Player player = Bukkit.getPlayer(tempName);
						player.teleport(getTeamSpawn("red"));
					}
					onlinePlayers.remove(nextRand);
				} else if(teamChoice == 1 && (getConfig().getBoolean("teams.enable.blue"))){
					Blue.add(tempName);
					if(getConfig().getBoolean("teams.base.enable-spawns")) {
						Player player = Bukkit.getPlayer(tempName);
						player.teleport(getTeamSpawn("blue"));
					}
					onlinePlayers.remove(nextRand);
				} else if(teamChoice == 2 && (getConfig().getBoolean("teams.enable.black"))){
					Black.add(tempName);
					if(getConfig().getBoolean("teams.base.enable-spawns")) {
						Player player = Bukkit.getPlayer(tempName);
						player.teleport(getTeamSpawn("black"));
					}
					onlinePlayers.remove(nextRand);
				} else if(teamChoice == 3 && (getConfig().getBoolean("teams.enable.white"))){
					White.add(tempName);
					if(getConfig().getBoolean("teams.base.enable-spawns")) {
						Player player = Bukkit.getPlayer(tempName);
						player.teleport(getTeamSpawn("white"));
					}
					onlinePlayers.remove(nextRand);
				} else if(teamChoice == 4 && (getConfig().getBoolean("teams.enable.green"))){
					Green.add(tempName);
					if(getConfig().getBoolean("teams.base.enable-spawns")) {
						Player player = Bukkit.getPlayer(tempName);
						player.teleport(getTeamSpawn("green"));
					}
					onlinePlayers.remove(nextRand);
				} else if(teamChoice == 5 && (getConfig().getBoolean("teams.enable.yellow"))){
					Yellow.add(tempName);
					if(getConfig().getBoolean("teams.base.enable-spawns")) {
						Player player = Bukkit.getPlayer(tempName);
						player.teleport(getTeamSpawn("yellow"));
					}
					onlinePlayers.remove(nextRand);
				} else if(teamChoice == 6 && (getConfig().getBoolean("teams.enable.purple"))){
					Purple.add(tempName);
					if(getConfig().getBoolean("teams.base.enable-spawns")) {
						Player player = Bukkit.getPlayer(tempName);
						player.teleport(getTeamSpawn("purple"));
					}
					onlinePlayers.remove(nextRand);
				} else if(teamChoice == 7 && (getConfig().getBoolean("teams.enable.orange"))){
					Orange.add(tempName);
					if(getConfig().getBoolean("teams.base.enable-spawns")) {
						Player player = Bukkit.getPlayer(tempName);
						player.teleport(getTeamSpawn("orange"));
					}
					onlinePlayers.remove(nextRand);
				} else if(teamChoice == 8 && (getConfig().getBoolean("teams.enable.lime"))){
					Lime.add(tempName);
					if(getConfig().getBoolean("teams.base.enable-spawns")) {
						Player player = Bukkit.getPlayer(tempName);
						player.teleport(getTeamSpawn("lime"));
					}
					onlinePlayers.remove(nextRand);
				} else if(teamChoice == 9 && (getConfig().getBoolean("teams.enable.cyan"))){
					Cyan.add(tempName);
					if(getConfig().getBoolean("teams.base.enable-spawns")) {
						Player player = Bukkit.getPlayer(tempName);
						player.teleport(getTeamSpawn("cyan"));
					}
					onlinePlayers.remove(nextRand);
				} else if(teamChoice == 10) {
					// unplaced holds the remaining count from the start of the pass. If a whole
					// pass placed nobody, no team is enabled, and the break keeps the loop from
					// running forever.
					if(unplaced == onlinePlayers.size()) { break; }
					unplaced = onlinePlayers.size();
					teamChoice = -1;
				}
				teamChoice++;
		} while(onlinePlayers.size() > 0);

		// The board is rebuilt once, after all players are placed, so the counts are final.
		createBoard();
	}

	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
		int numOfPlayers = 0;
		for (Player players : Bukkit.getOnlinePlayers()) {
			if(players.getGameMode() == GameMode.ADVENTURE) {
				numOfPlayers++;
		}
		}
		if(label.equalsIgnoreCase("Fireballbow")) {
			if(args.length == 0) {
				sender.sendMessage(ChatColor.GOLD+"-=-=-=-=-=-=-=-=-=-=-=-=-=--=-=-=-=-=-=-");
				sender.sendMessage(ChatColor.GOLD + "   Fireball Bow Minigame Command Help   ");
				sender.sendMessage(ChatColor.GOLD+"-=-=-=-=-=-=-=-=-=-=-=-=-=--=-=-=-=-=-=-");
				sender.sendMessage(ChatColor.GOLD + "'/Fireballbow Start' -> Start a match");
				sender.sendMessage(ChatColor.GOLD + "'/Fireballbow Stop/End' -> Forcibly end a match");
				sender.sendMessage(ChatColor.GOLD + "'/Fireballbow Reload' -> Reloads config");
				sender.sendMessage(ChatColor.GOLD + "'/Fireballbow List' -> Lists the current teams in console");
				sender.sendMessage(ChatColor.GOLD+"-=-=-=-=-=-=-=-=-=-=-=-=-=--=-=-=-=-=-=-");
			}
			if(args.length > 0) {
				if(args[0].equalsIgnoreCase("reload")) {
					if(sender.hasPermission("FireballBow.Minigame.Admin.Reload")) {
					// reloadConfig alone would leave the cached fields and the bow meta stale;
					// loadConfig copies the new values in.
					this.reloadConfig();
					loadConfig();
					sender.sendMessage(ChatColor.GOLD + "Reloaded Fireballbow Config.");
					}else {
						sender.sendMessage(ChatColor.DARK_RED + "Invalid Permission");
					}
				}

				if(args[0].equalsIgnoreCase("start")) {
					if(sender.hasPermission("FireballBow.Minigame.Admin.Start")) {
						if(numOfPlayers < minPlayers) {
							sender.sendMessage(ChatColor.DARK_RED + "Not Enough Players Online. Minimum of 2 players. Players must be in Adventure mode");
						}else if(!currentRound){
							currentRound = true;
							// Resetting teamsLeft keeps the direct minigameOn call below from
							// ending the new round on a count of one or less left from the last
							// round.
							teamsLeft = 3;
							// Every online player gets the bow and arrow, whatever their game
							// mode.
							for (Player players : Bukkit.getOnlinePlayers()) {
								players.getInventory().addItem(bow);
								players.getInventory().addItem(arrow);
							}
							if(getConfig().getBoolean("minigame.team-deathmatch")) {
								setTeams();
							}
							// This direct call runs an end-of-round check at once, before the next
							// tick.
							minigameOn();
							getServer().broadcastMessage(ChatColor.GOLD + "Starting a Round");
						} else if(currentRound){
							sender.sendMessage(ChatColor.DARK_RED + "A round is currently in progress!");
						}
					} else {
						sender.sendMessage(ChatColor.DARK_RED+"Invalid Permission");
					}
				}
				// List needs no permission and writes only to the console.
				if(args[0].equalsIgnoreCase("list")) {
					listTeams();
				}
				if((args[0].equalsIgnoreCase("stop")) || (args[0].equalsIgnoreCase("end"))) {
					if(sender.hasPermission("FireballBow.Minigame.Admin.End")) {
						if(currentRound) {
							currentRound = false;
							// A forced end gives items back and resets game modes for everyone,
							// like a normal end, but leaves the scoreboard and team lists as they
							// are.
							for (Player players : Bukkit.getOnlinePlayers()) {
								players.getInventory().removeItem(bow);
								players.getInventory().removeItem(arrow);
								players.setGameMode(GameMode.ADVENTURE);
							}
							sender.sendMessage(ChatColor.GOLD + "Force Ended the Round");
							getServer().broadcastMessage(ChatColor.DARK_RED + "Round Forcefully ended");
							toHub();
							return true;
						} else if(!currentRound){
							sender.sendMessage(ChatColor.DARK_RED + "No round is currently in progress!");
						}
					} else {
						sender.sendMessage(ChatColor.DARK_RED+"Invalid Permission");
					}
				}
			}
		}
		return true;
	}

	@EventHandler
	public void onPlayerDropItem(PlayerDropItemEvent e) {
		// During a round, no item can be dropped, which keeps players from throwing away the bow.
		if (currentRound)
		e.setCancelled(true);

		// Dropping an item in mid double jump sets the fall distance back to 100, so landing still
		// fires the fall event that gives flight back.
		if (getConfig().getBoolean("minigame.double-jump") && dbJumpPlayers.contains(e.getPlayer().getName())) {
			e.getPlayer().setFallDistance(100f);
		}
	}
	
	@EventHandler
	public void onPlayerLeave(PlayerQuitEvent e) {
		// Leaving during a round counts as an elimination and removes the player from their team.
		if(currentRound) {
			Player player = e.getPlayer();
			updateTeams(player);
		}
	}
	
	@EventHandler
	public void onPlayerJoin(PlayerJoinEvent e) {
		Player player = e.getPlayer();
		// Players joining during a round can only watch. Outside a round they become adventure
		// players, stray minigame items are removed and they are sent to the match-end location
		// when that is on.
		if(currentRound) {
			player.setGameMode(GameMode.SPECTATOR);
		}
		if(!currentRound) {
			player.setGameMode(GameMode.ADVENTURE);

			player.getInventory().removeItem(bow);
			player.getInventory().removeItem(arrow);
			if(getConfig().getBoolean("match-end.teleport")) {
				Location loc = new Location(getServer().getWorld(getConfig().getString("match-end.world")), getConfig().getDouble("match-end.x"), getConfig().getDouble("match-end.y"), getConfig().getDouble("match-end.z"));
				player.teleport(loc);
					}
				}
			}

	public void schedule() {
		// Two sync tasks start after 1 tick and repeat every tick for as long as the plugin runs.
		// minigameOn returns at once when no round is active.
		Bukkit.getScheduler().scheduleSyncRepeatingTask(this, () -> {
		teamsLeft();
		}, 1L, 1L);
		Bukkit.getScheduler().scheduleSyncRepeatingTask(this, () -> {
		minigameOn();
		}, 1L, 1L);
	}

	public void tellConsole(String message) {
		// Prefixes console messages with a coloured FireballBow tag.
		Bukkit.getConsoleSender().sendMessage("[" + ChatColor.GOLD + "Fireball" + ChatColor.DARK_RED + "Bow" + ChatColor.RESET + "]" + message);
	}

	@EventHandler
	public void onShoot(EntityShootBowEvent event) {
		
		// The expected lore is rebuilt from config on each shot, so it matches the bow loadConfig
		// last built.
		List<String> lore = new ArrayList<>();
		lore.add(ChatColor.RED + getConfig().getString("minigame.lore-id"));

		// The shot becomes a fireball if any one holds: the shooter has the permission,
		// require-perm is off, the bow carries the plugin lore, or a round is running. Shots from
		// non-players are left alone.
		boolean on = false;

		if (event.getEntity() instanceof Player) {
			final Player shooter = (Player) event.getEntity();
			if(shooter.hasPermission("FireballBow.ShootFireball")) {
				on = true;
			}
		
	if(!getConfig().getBoolean("minigame.require-perm")) {
		on = true;
	}
			if(lore.equals(event.getBow().getItemMeta().getLore())) {
				on = true;
			}
	if(currentRound){
		on = true;
	}
				// A bow must also be in the main hand or off hand before the arrow is cancelled.
				if(on == true && ((shooter.getInventory().getItemInMainHand().getType() == Material.BOW) || (shooter.getInventory().getItemInOffHand().getType() == Material.BOW))) {
					event.setCancelled(true);

					if (event.getProjectile() instanceof Arrow) {
						// The fireball is launched with the cancelled arrow's velocity, so it
						// keeps the aim and speed of the draw.
						final Entity arrow = event.getProjectile();

						// Force runs from 0 to 1. From 0.2 up to just under 1 uses stage two,
						// exactly 1 uses stage three, and below 0.2 uses stage one. Yield is force
						// times multiplier: for example, force 0.5 with a stage-two multiplier of
						// 4 gives yield 2.0.
						if(event.getForce() >= .2 && event.getForce() != 1){
							shooter
									.launchProjectile(Fireball.class,
											arrow.getVelocity())
							.setYield((float) (event.getForce() * stageTwoMult)); //partly drawn bow
						} else {
							if(event.getForce() == 1) {
								shooter
										.launchProjectile(Fireball.class,
												arrow.getVelocity())
								.setYield((float) (event.getForce() * stageThreeMult)); //fully drawn bow
							} else {
								shooter
										.launchProjectile(Fireball.class,
												arrow.getVelocity())
								.setYield((float) (event.getForce() * stageOneMult)); //barely drawn bow
								}
							}
						}
					}
				}
			}

	/**
	 * Holds the number of non-empty team lists. Start sets it to 3 and teamsLeft() overwrites it
	 * every tick.
	 */
	int teamsLeft = 3;
	
	/**
	 * Counts the non-empty team lists and stores the count in the field. The returned boolean is
	 * false on every path, so callers read the field.
	 */
	public boolean teamsLeft() {
		int tempteamsLeft = 0;
		if(Red.size() > 0) {
			tempteamsLeft+=1;
		}
		if(Blue.size() > 0) {
			tempteamsLeft+=1;
		}
		if(Black.size() > 0) {
			tempteamsLeft+=1;
		}
		if(White.size() > 0) {
			tempteamsLeft+=1;
		}
		if(Green.size() > 0) {
			tempteamsLeft+=1;
		}
		if(Yellow.size() > 0) {
			tempteamsLeft+=1;
		}
		if(Purple.size() > 0) {
			tempteamsLeft+=1;
		}
		if(Orange.size() > 0) {
			tempteamsLeft+=1;
		}
		if(Lime.size() > 0) {
			tempteamsLeft+=1;
		}
		if(Cyan.size() > 0) {
			tempteamsLeft+=1;
		}
		teamsLeft = tempteamsLeft;
		return false;
	}
	
	public void minigameOn() {
		// Counts adventure-mode players as alive before any water check in the same pass. A player
		// knocked out by water on this tick is still counted until the next tick.
		if (currentRound) {
			int alive = 0;
			for (Player players : Bukkit.getOnlinePlayers()) {
				// This is the block at the player's feet, so standing in water, not just touching
				// it, triggers water loss.
				Material m = players.getLocation().getBlock().getType();
				if(players.getGameMode().equals(GameMode.ADVENTURE)) {
					alive++;
				}
				// Water elimination works like death: the player becomes a spectator and leaves
				// their team.
				if(waterLoss && (m == Material.WATER) && (players.getGameMode().equals(GameMode.ADVENTURE))) {
						players.setGameMode(GameMode.SPECTATOR);
						updateTeams(players);
				}
			}
			// Free-for-all end: with playersLeft at 1, the round ends once one adventure-mode
			// player remains.
			if(alive <= playersLeft && !getConfig().getBoolean("minigame.team-deathmatch")) {
				currentRound = false;
				for (Player players : Bukkit.getOnlinePlayers()) {
					players.sendMessage(ChatColor.GREEN + "Good Game!");
					if (getConfig().getBoolean("minigame.double-jump")) {
						players.setAllowFlight(false);
						players.setFlying(false);
						dbJumpPlayers.clear();
					}
				}
			}

			// Team deathmatch ends when one team or none still has members. It also clears the
			// sidebar that createBoard showed.
			if (getConfig().getBoolean("minigame.team-deathmatch") && teamsLeft <= 1) {
				currentRound = false;
				for (Player players : Bukkit.getOnlinePlayers()) {
					players.sendMessage(ChatColor.GREEN + "Good Game!");
					players.getScoreboard().clearSlot(DisplaySlot.SIDEBAR);
					if (getConfig().getBoolean("minigame.double-jump")) {
						players.setAllowFlight(false);
						players.setFlying(false);
						dbJumpPlayers.clear();
					}
				}
			}
			// Any end path resets everyone to adventure mode, takes back the bow and arrow, and
			// sends players to the hub.
			if (!currentRound) {
				for (Player players : Bukkit.getOnlinePlayers()) {
					players.setGameMode(GameMode.ADVENTURE);

					players.getInventory().removeItem(bow);
					players.getInventory().removeItem(arrow);
				}
				toHub();
			}
		}
	}
	
	@EventHandler
	public void onDeath(PlayerRespawnEvent e) {
		// Respawning during a round means the player died, so it counts as an elimination.
		if(currentRound) {
			Player player = e.getPlayer();
			updateTeams(player);
		}
	}
	
	 /**
	  * Prints one console line per member of each team. If every list is empty, it prints a single
	  * notice instead.
	  */
	 public void listTeams() {
		 int teamsListed = 0;
			if(Red.size() > 0) {
				for (int i = 0; i < Red.size(); i++) {
					tellConsole("RED: " + Red.get(i));
					}
			teamsListed = 1;
			}
			if(Blue.size() > 0) {
				for (int i = 0; i < Blue.size(); i++) {
					tellConsole("BLUE: " + Blue.get(i));
					}
			teamsListed = 1;
			}
			if(Black.size() > 0) {
				for (int i = 0; i < Black.size(); i++) {
					tellConsole("BLACK: " + Black.get(i));
					}
			teamsListed = 1;
			}
			if(White.size() > 0) {
				for (int i = 0; i < White.size(); i++) {
					tellConsole("WHITE: " + White.get(i));
					}
			teamsListed = 1;
			}
			if(Green.size() > 0) {
				for (int i = 0; i < Green.size(); i++) {
					tellConsole("GREEN: " + Green.get(i));
					}
			teamsListed = 1;
			}
			if(Yellow.size() > 0) {
				for (int i = 0; i < Yellow.size(); i++) {
					tellConsole("YELLOW: " + Yellow.get(i));
					}
			teamsListed = 1;
			}
			if(Purple.size() > 0) {
				for (int i = 0; i < Purple.size(); i++) {
					tellConsole("PURPLE: " + Purple.get(i));
					}
			teamsListed = 1;
			}
			if(Orange.size() > 0) {
				for (int i = 0; i < Orange.size(); i++) {
					tellConsole("ORANGE: " + Orange.get(i));
					}
			teamsListed = 1;
			}
			if(Lime.size() > 0) {
				for (int i = 0; i < Lime.size(); i++) {
					tellConsole("LIME: " + Lime.get(i));
					}
			teamsListed = 1;
			}
			if(Cyan.size() > 0) {
				for (int i = 0; i < Cyan.size(); i++) {
					tellConsole("CYAN: " + Cyan.get(i));
					}
				teamsListed = 1;
				}
			if(teamsListed == 0) {
				tellConsole("All Teams are Empty.");
			}
		}

	 
	/**
	 * Logs the player as dead and makes them a spectator. Only in team deathmatch is their list
	 * name removed from the teams and the board rebuilt; in free-for-all, game mode alone marks
	 * the elimination. Quits, respawns and water all lead here.
	 */
	public void updateTeams(Player player) {
		tellConsole(player.getName() + " died");
		player.setGameMode(GameMode.SPECTATOR);
		String dead = player.getPlayerListName();
		if(getConfig().getBoolean("minigame.team-deathmatch")) {
					for (int i = 0; i < Red.size(); i++) {
						if(Red.get(i).equals(dead)) {
							Red.remove(i);
							}
						}
					for (int i = 0; i < Blue.size(); i++) {
						if(Blue.get(i).equals(dead)) {
							Blue.remove(i);
							}
					}
					for (int i = 0; i < Black.size(); i++) {
						if(Black.get(i).equals(dead)) {
							Black.remove(i);
							}
					}
					for (int i = 0; i < White.size(); i++) {
						if(White.get(i).equals(dead)) {
							White.remove(i);
							}
					}
					for (int i = 0; i < Green.size(); i++) {
						if(Green.get(i).equals(dead)) {
							Green.remove(i);
							}
					}
					for (int i = 0; i < Yellow.size(); i++) {
						if(Yellow.get(i).equals(dead)) {
							Yellow.remove(i);
							}
					}
					for (int i = 0; i < Purple.size(); i++) {
						if(Purple.get(i).equals(dead)) {
							Purple.remove(i);
						}
					}
					for (int i = 0; i < Orange.size(); i++) {
						if(Orange.get(i).equals(dead)) {
							Orange.remove(i);
							}
					}
					for (int i = 0; i < Lime.size(); i++) {
						if(Lime.get(i).equals(dead)) {
							Lime.remove(i);
							}
					}
					for (int i = 0; i < Cyan.size(); i++) {
						if(Cyan.get(i).equals(dead)) {
							Cyan.remove(i);
							}
					}
					// The rebuilt board shows the smaller team sizes. On the next tick the recount
					// in teamsLeft() can then end the round.
					createBoard();
		}
	}
}
