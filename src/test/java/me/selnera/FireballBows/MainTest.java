/*
 * Drives the plugin end to end: each test writes config.yml into a temporary folder, types console
 * commands and player actions, and checks the text the console printed. The server is built lazily
 * by run and kept in a field, so every later run in the same test talks to the same plugin state.
 * Setting that field to null makes the next run build a new Server over the same folder, which
 * reads whatever setConfig last wrote. Config edits therefore count only before the first run,
 * after a reset, or ahead of a "fireballbow reload".
 */
package me.selnera.FireballBows;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Scanner;

import org.bukkit.Server;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

// Each test starts the stand-in server with the real plugin.yml, config.yml and Main, and types console lines.
class MainTest {
	/**
	 * JUnit gives each test a new empty folder, so the first start finds no config.yml and the
	 * plugin writes its default there.
	 */
	@TempDir
	File dir;
	/**
	 * Stays null until the first run; tests set it back to null to make the next run enable the
	 * plugin again on a new server.
	 */
	Server server;
	/**
	 * Shared by every server a test builds; run clears it first, so each call returns only the
	 * output of its own lines.
	 */
	final ByteArrayOutputStream out = new ByteArrayOutputStream();

	File config() {
		return new File(dir, "plugins/FireballBows/config.yml");
	}

	static String defaultConfig() {
		try (InputStream in = MainTest.class.getResourceAsStream("/config.yml")) {
			// The "\A" delimiter matches only at the start of input, so next() returns the whole
			// resource as one token; an empty resource makes next() throw, which surfaces as
			// IllegalStateException.
			return new Scanner(in, "UTF-8").useDelimiter("\\A").next();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	String readConfig() throws Exception {
		return new String(Files.readAllBytes(config().toPath()), StandardCharsets.UTF_8);
	}

	/** Rewrites config.yml (the default one if there is none yet) with each "from", "to" pair replaced, for the next start or reload. */
	void setConfig(String... replacements) throws Exception {
		// Building on the existing file lets calls stack: the team test turns yellow on, then
		// teamRound turns team-deathmatch on in the same text.
		String text = config().exists() ? readConfig() : defaultConfig();
		// Arguments go in pairs; an odd count throws at replacements[i + 1], and a "from" that is
		// not in the text changes nothing without any error.
		for (int i = 0; i < replacements.length; i += 2) {
			text = text.replace(replacements[i], replacements[i + 1]);
		}
		// The plugin folder does not exist before the first start, so writing a config ahead of it
		// needs the directories made here.
		config().getParentFile().mkdirs();
		Files.write(config().toPath(), text.getBytes(StandardCharsets.UTF_8));
	}

	/** Types the lines (starting the server first if needed) and returns what the console printed. */
	String run(String... lines) throws Exception {
		if (server == null) {
			// Autoflush with UTF-8 keeps the § colour codes intact when the bytes are decoded
			// below.
			server = new Server(dir, new PrintStream(out, true, "UTF-8"));
		}
		out.reset();
		for (String line : lines) {
			server.console(line);
		}
		return new String(out.toByteArray(), StandardCharsets.UTF_8);
	}

	String teamRound(String... players) throws Exception {
		// Has an effect only because each caller invokes it before its first run, when the config
		// is read on enable.
		setConfig("team-deathmatch: false", "team-deathmatch: true");
		for (String player : players) {
			run("join " + player);
		}
		return run("fireballbow start");
	}

	@Test
	void enableSavesConfigOnlyWhenAbsentAndReadsIt() throws Exception {
		// No lines: this only starts the server, so the plugin saves its default config.
		run();
		assertEquals(defaultConfig(), readConfig());
		server = null;
		// Raising the minimum to 3 makes two players too few, which shows that the second enable
		// read the existing file instead of overwriting it.
		setConfig("minimum-players: 2", "minimum-players: 3");
		assertTrue(run("join A", "join B", "fireballbow start").contains("Not Enough Players"));
	}

	@Test
	void helpWithNoArgument() throws Exception {
		assertTrue(run("fireballbow").contains("Fireball Bow Minigame Command Help"));
	}

	@Test
	void reloadRereadsConfigAndNeedsPermission() throws Exception {
		run("join A", "join B");
		setConfig("&6&lFireball Bow", "&aNew Bow");
		// "as A" runs the command as player A, who is not op, so the permission check fails.
		assertTrue(run("as A fireballbow reload").contains("[A] §4Invalid Permission"));
		assertTrue(run("fireballbow reload").contains("Reloaded Fireballbow Config."));
		assertTrue(run("fireballbow start", "look A").contains("A has [BOW \"§aNew Bow\", ARROW]"));
	}

	@Test
	void startGivesBowAndArrowToEveryone() throws Exception {
		String said = run("join A", "join B", "fireballbow start", "look A", "look B");
		assertTrue(said.contains("§6Starting a Round"));
		assertTrue(said.contains("A has [BOW \"§6§lFireball Bow\", ARROW]"));
		assertTrue(said.contains("B has [BOW \"§6§lFireball Bow\", ARROW]"));
	}

	@Test
	void startRefusedForTooFewPlayersARunningRoundOrNoPermission() throws Exception {
		assertTrue(run("join A", "fireballbow start").contains("Not Enough Players Online"));
		assertTrue(run("join B", "as A fireballbow start").contains("[A] §4Invalid Permission"));
		run("fireballbow start");
		assertTrue(run("fireballbow start").contains("A round is currently in progress!"));
	}

	@Test
	void teamDeathmatchSpreadsPlayersOverTeamsAndSpawns() throws Exception {
		setConfig("yellow: false", "yellow: true");
		// Three players and three enabled teams: one player each, and each team gets its own
		// spawn.
		teamRound("A", "B", "C");
		String said = run("look A", "look B", "look C");
		for (String team : new String[] { "§cRed Team: §c1", "§9Blue Team: §c1", "§eYellow Team: §c1" }) {
			assertTrue(said.contains(team), team);
		}
		for (String spawn : new String[] { "at world 50.0 64.0 0.0", "at world -50.0 64.0 0.0", "at world -50.0 64.0 -50.0" }) {
			assertTrue(said.contains(spawn), spawn);
		}
		setConfig("red: true", "red: false", "blue: true", "blue: false", "yellow: true", "yellow: false");
		// With every team disabled, starting again should end at once with "Good Game!"; the
		// preemptive timeout runs the lines on another thread and fails the test after five
		// seconds instead of letting it hang.
		assertTrue(assertTimeoutPreemptively(Duration.ofSeconds(5), () -> run("fireballbow stop", "fireballbow reload", "fireballbow start")).contains("Good Game!"));
	}

	@Test
	void listShowsTeamsOrThatAllAreEmpty() throws Exception {
		setConfig("team-deathmatch: false", "team-deathmatch: true");
		assertTrue(run("fireballbow list").contains("All Teams are Empty."));
		String said = run("join A", "join B", "fireballbow start", "fireballbow list");
		assertTrue(said.contains("]RED: ") && said.contains("]BLUE: "));
	}

	@Test
	void stopEndsARoundOrSaysThereIsNone() throws Exception {
		assertTrue(run("fireballbow stop").contains("No round is currently in progress!"));
		// A is moved away from the hub first, so finding A at 10 64 10 afterwards shows that
		// ending the round sends players back there.
		String said = run("join A", "join B", "tp A 0 64 0", "fireballbow start", "fireballbow end", "look A");
		assertTrue(said.contains("Force Ended the Round") && said.contains("[B] §4Round Forcefully ended"));
		assertTrue(said.contains("A: ADVENTURE, flight not allowed, at world 10.0 64.0 10.0"));
		assertTrue(said.contains("A has []"));
		assertTrue(run("fireballbow start").contains("Starting a Round"));
	}

	@Test
	void bowShootsFireballsOfThreePowersWhenAllowed() throws Exception {
		run("join A", "join B", "op A", "give A bow", "give B bow");
		// In these outputs the fireball speed is three times the bow force (0.1 gives 0.30, 0.5
		// gives 1.50, 1 gives 3.00); the yield steps from 0.1 to 1.0 to 3.0 as force rises.
		assertTrue(run("shoot A 0.1").contains("A launched Fireball at velocity (0.00, 0.00, 0.30), yield 0.1"));
		assertTrue(run("shoot A 0.5").contains("A launched Fireball at velocity (0.00, 0.00, 1.50), yield 1.0"));
		assertTrue(run("shoot A 1").contains("A launched Fireball at velocity (0.00, 0.00, 3.00), yield 3.0"));
		String said = run("shoot B 1");
		// B is not op, so outside a round the bow still fires a plain arrow; the round starting on
		// the next line is enough to change that.
		assertTrue(said.contains("B launched Arrow") && !said.contains("Fireball"));
		assertTrue(run("fireballbow start", "shoot B 1").contains("B launched Fireball"));
		server = null;
		// On a new server with require-perm off, C gets fireballs even without op and outside a
		// round.
		setConfig("require-perm: true", "require-perm: false");
		assertTrue(run("join C", "give C bow", "shoot C 1").contains("C launched Fireball"));
	}

	@Test
	void doubleJumpBoostsOnceAndSparesTheLanding() throws Exception {
		teamRound("A", "B");
		String said = run("jump A", "look A");
		assertTrue(said.contains("A: ADVENTURE, flight not allowed, at world"));
		// The double jump removes flight, sets an upward velocity of 1 and a fall distance of 100,
		// and the landing must still take no damage.
		assertTrue(said.contains("velocity (0.00, 1.00, 1.50), fall distance 100.0"));
		// Flight is now off, so a second jump does nothing and plays no sound.
		assertFalse(run("jump A", "look A").contains("[A] (hears"));
		assertTrue(run("land A").contains("A landed unhurt"));
		assertTrue(run("look A").contains("A: ADVENTURE, flight allowed"));
		assertTrue(run("look B").contains("B: ADVENTURE, flight allowed"));
		assertTrue(run("drop B", "land B").contains("B landed unhurt"));
	}

	@Test
	void noDroppingDuringARound() throws Exception {
		run("join A", "join B", "give A bow");
		assertTrue(run("fireballbow start", "drop A").contains("A could not drop BOW"));
		assertTrue(run("fireballbow stop", "drop A").contains("A dropped BOW"));
	}

	@Test
	void joinMakesSpectatorDuringARoundElseAdventureAtHubWithoutRoundItems() throws Exception {
		String said = run("join A", "join B", "join C", "fireballbow start", "quit C", "join D", "look D");
		assertTrue(said.contains("D: SPECTATOR"));
		said = run("fireballbow stop", "join C", "look C");
		assertTrue(said.contains("C: ADVENTURE, flight not allowed, at world 10.0 64.0 10.0"));
		assertTrue(said.contains("C has []"));
	}

	@Test
	void quitDeathOrWaterEliminatesAndFreeForAllEndsAtPlayersLeft() throws Exception {
		run("join A", "join B", "join C", "join D", "tp D 0 64 0", "fireballbow start");
		// Four players: A quits, B respawns and C enters water, which eliminates three of them in
		// different ways and leaves D as the winner.
		assertTrue(run("quit A").contains("]A died"));
		assertTrue(run("respawn B", "look B").contains("B: SPECTATOR"));
		String said = run("water C", "look C", "look D");
		assertTrue(said.contains("]C died") && said.contains("C: SPECTATOR"));
		assertTrue(said.contains("[D] §aGood Game!"));
		assertTrue(said.contains("D: ADVENTURE, flight not allowed, at world 10.0 64.0 10.0"));
		assertTrue(said.contains("D has []"));
		assertTrue(run("look C").contains("C: ADVENTURE"));
	}

	@Test
	void waterTakesAPlayerOffTheirTeamAndTheLastTeamWins() throws Exception {
		teamRound("A", "B", "C", "D");
		String said = run("tp A 0 64 0", "water A", "look A");
		assertTrue(said.contains("]A died") && said.contains("A: SPECTATOR"));
		assertTrue(said.contains(" Team: §c1") && said.contains(" Team: §e2"));
		assertFalse(said.contains("Good Game!"));
		String team = said.contains("§cRed Team: §c1") ? "RED" : "BLUE";
		// With (?s) the greedy ".*" crosses lines and finds the last "RED: " or "BLUE: ", and (\w)
		// takes one character, which works only because every name here is a single letter.
		String mate = run("fireballbow list").replaceAll("(?s).*" + team + ": (\\w).*", "$1");
		said = run("water " + mate, "look " + mate, "look B");
		assertTrue(said.contains("[B] §aGood Game!"));
		assertTrue(said.contains("B: ADVENTURE, flight not allowed, at world 10.0 64.0 10.0"));
		assertTrue(said.contains("B has []"));
		// Checks only the output after the final "B has", so the team lines printed before the win
		// do not count.
		assertFalse(said.substring(said.lastIndexOf("B has")).contains("Team:"));
	}
}
