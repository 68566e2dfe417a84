// Stand-in for a Minecraft server and for the Bukkit API's Server, plugin manager and scheduler: its console loads the plugin that plugin.yml names and lets a person play.
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Arrow;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.EntityShootBowEvent;
import org.bukkit.event.player.PlayerDropItemEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.event.player.PlayerRespawnEvent;
import org.bukkit.event.player.PlayerToggleFlightEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scoreboard.DisplaySlot;
import org.bukkit.scoreboard.Objective;
import org.bukkit.scoreboard.ScoreboardManager;
import org.bukkit.util.Vector;
import org.yaml.snakeyaml.Yaml;

public class Server {
	private static final List<String> PLAYER_LINES = Arrays.asList("quit", "op", "as", "give", "shoot", "jump", "land", "drop", "water", "respawn", "look", "tp");
	private final PrintStream out;
	private final World world = new World("world");
	private final Map<String, Player> known = new LinkedHashMap<>();
	private final Map<String, Player> online = new LinkedHashMap<>();
	private final Map<Method, Listener> handlers = new LinkedHashMap<>();
	private final Map<Runnable, long[]> tasks = new LinkedHashMap<>();
	private final ScoreboardManager scoreboardManager = new ScoreboardManager();
	private final CommandSender console = new CommandSender() {
		public void sendMessage(String message) {
			out.println(message);
		}

		public boolean hasPermission(String name) {
			return true;
		}
	};
	private final Map<String, Object> commands;
	private final File pluginFolder;
	private final JavaPlugin plugin;
	private long tick;

	@SuppressWarnings("unchecked")
	public Server(File root, PrintStream out) throws ReflectiveOperationException {
		this.out = out;
		Bukkit.setServer(this);
		Map<String, Object> description = new Yaml().load(Server.class.getResourceAsStream("/plugin.yml"));
		commands = (Map<String, Object>) description.get("commands");
		pluginFolder = new File(root, "plugins/" + description.get("name"));
		out.println("Enabling " + description.get("name") + " v" + description.get("version"));
		plugin = (JavaPlugin) Class.forName((String) description.get("main")).getDeclaredConstructor().newInstance();
		plugin.onEnable();
	}

	public static void main(String[] args) throws Exception {
		Server server = new Server(new File("."), System.out);
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		for (String line = in.readLine(); line != null && !line.trim().equals("stop"); line = in.readLine()) {
			try {
				server.console(line);
			} catch (RuntimeException e) {
				System.out.println("Error: " + e);
			}
		}
		server.plugin.onDisable();
		System.out.println("Server stopped");
	}

	/** Carries out one console line, then runs one game tick. */
	public void console(String line) {
		String[] words = line.trim().split("\\s+");
		Player player = words.length > 1 ? online.get(words[1]) : null;
		if (player == null && words.length > 1 && PLAYER_LINES.contains(words[0])) {
			out.println(words[1] + " is not online");
			return;
		}
		switch (words[0]) {
		case "join":
			player = known.computeIfAbsent(words[1], name -> new Player(name, new Location(world, 0, 64, 0)));
			online.put(player.getName(), player);
			out.println(player.getName() + " joined the game");
			callEvent(new PlayerJoinEvent(player));
			break;
		case "quit":
			callEvent(new PlayerQuitEvent(player));
			online.remove(player.getName());
			out.println(player.getName() + " left the game");
			break;
		case "op":
			player.setOp(true);
			out.println(player.getName() + " is now an operator");
			break;
		case "as":
			dispatch(player, Arrays.copyOfRange(words, 2, words.length));
			break;
		case "give":
			player.getInventory().addItem(new ItemStack(Material.valueOf(words[2].toUpperCase())));
			break;
		case "shoot":
			shoot(player, Float.parseFloat(words[2]));
			break;
		case "jump":
			if (player.getAllowFlight() && !callEvent(new PlayerToggleFlightEvent(player)).isCancelled()) {
				player.setFlying(true);
			}
			break;
		case "land":
			float fall = player.getFallDistance();
			boolean hurt = fall > 3 && !callEvent(new EntityDamageEvent(player, EntityDamageEvent.DamageCause.FALL)).isCancelled();
			out.println(player.getName() + (hurt ? " took " + (fall - 3) + " fall damage" : " landed unhurt"));
			player.setFallDistance(0);
			player.setFlying(false);
			player.setVelocity(new Vector(0, 0, 0));
			break;
		case "drop":
			ItemStack item = player.getInventory().getItemInMainHand();
			boolean kept = callEvent(new PlayerDropItemEvent(player)).isCancelled();
			if (!kept) {
				player.getInventory().removeItem(item);
			}
			out.println(player.getName() + (kept ? " could not drop " : " dropped ") + item);
			break;
		case "tp":
			player.teleport(new Location(world, Double.parseDouble(words[2]), Double.parseDouble(words[3]), Double.parseDouble(words[4])));
			break;
		case "water":
			player.getLocation().getBlock().setType(Material.WATER);
			break;
		case "respawn":
			callEvent(new PlayerRespawnEvent(player));
			break;
		case "look":
			Objective sidebar = player.getScoreboard().getObjective(DisplaySlot.SIDEBAR);
			out.println(player + (sidebar == null ? "" : "\n" + sidebar));
			break;
		default:
			dispatch(console, words);
		}
		tick();
	}

	private void dispatch(CommandSender sender, String[] words) {
		if (!commands.containsKey(words[0].toLowerCase())) {
			out.println("Unknown command. Lines: join NAME, " + PLAYER_LINES + " NAME (tp NAME X Y Z); stop; or a command of plugin.yml: " + commands.keySet());
			return;
		}
		plugin.onCommand(sender, new Command(words[0].toLowerCase()), words[0], Arrays.copyOfRange(words, 1, words.length));
	}

	private void shoot(Player player, float force) {
		ItemStack bow = player.getInventory().getItemInMainHand();
		if (bow.getType() != Material.BOW) {
			out.println(player.getName() + " holds no bow");
			return;
		}
		Arrow arrow = new Arrow();
		arrow.setVelocity(player.getLocation().getDirection().multiply(3 * force));
		List<Entity> entities = player.getLocation().getWorld().getEntities();
		int before = entities.size();
		if (!callEvent(new EntityShootBowEvent(player, bow, arrow, force)).isCancelled()) {
			entities.add(arrow);
		}
		for (Entity launched : entities.subList(before, entities.size())) {
			out.println(player.getName() + " launched " + launched);
		}
	}

	private void tick() {
		tick++;
		for (Map.Entry<Runnable, long[]> task : tasks.entrySet()) {
			if (task.getValue()[0] <= tick) {
				task.getValue()[0] += task.getValue()[1];
				task.getKey().run();
			}
		}
	}

	private <T extends Event> T callEvent(T event) {
		for (Map.Entry<Method, Listener> handler : handlers.entrySet()) {
			if (handler.getKey().getParameterTypes()[0].isInstance(event)) {
				try {
					handler.getKey().invoke(handler.getValue(), event);
				} catch (ReflectiveOperationException e) {
					// A handler's exception is rethrown here and ends the console line, whereas
					// Bukkit logs it and goes on with the other handlers.
					throw new IllegalStateException("Could not pass " + event.getClass().getSimpleName(), e.getCause());
				}
			}
		}
		return event;
	}

	public File getPluginFolder() {
		return pluginFolder;
	}

	public Server getPluginManager() {
		return this;
	}

	/**
	 * The owner is ignored, and the priority and ignoreCancelled values of EventHandler are never
	 * read, while Bukkit calls handlers by priority and can skip cancelled events.
	 */
	public void registerEvents(Listener listener, JavaPlugin owner) {
		for (Method method : listener.getClass().getMethods()) {
			if (method.isAnnotationPresent(EventHandler.class)) {
				handlers.put(method, listener);
			}
		}
	}

	/**
	 * The owner is ignored and the id returned is the number of stored tasks, so scheduling the
	 * same Runnable again replaces its entry and repeats an id, whereas Bukkit gives each task a
	 * new id.
	 */
	public int scheduleSyncRepeatingTask(JavaPlugin owner, Runnable task, long delay, long period) {
		tasks.put(task, new long[] { tick + delay, period });
		return tasks.size();
	}

	public Collection<Player> getOnlinePlayers() {
		return online.values();
	}

	public Player getPlayer(String name) {
		return online.get(name);
	}

	/**
	 * Only the one world named "world" exists here.
	 */
	public World getWorld(String name) {
		return world.getName().equals(name) ? world : null;
	}

	public void broadcastMessage(String message) {
		console.sendMessage(message);
		for (Player player : online.values()) {
			player.sendMessage(message);
		}
	}

	public CommandSender getConsoleSender() {
		return console;
	}

	public ScoreboardManager getScoreboardManager() {
		return scoreboardManager;
	}
}
