/*
 * Runs the plug-in end to end on the stub server. Each test gets a fresh Server that loads the
 * compiled plug-in and joins Alice with chatiment.use and Bob with desole.use. The test then sends
 * commands as a player or as the console and advances the scheduler tick by tick. Assertions read
 * each player's received log, where chat lines start with ": " and sounds with " hears ", and also
 * check location, velocity, health and potion effects.
 */
package fr.obdelin.chatiment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Server;
import org.bukkit.entity.Player;
import org.junit.Before;
import org.junit.Test;

public class ChatimentTest {

	/**
	 * JUnit 4 builds a new test object for each test method, so each test gets its own Server, and
	 * the Server constructor points Bukkit's static accessors at it.
	 */
	Server server = new Server();
	Player alice, bob;

	@Before
	public void load() throws Exception {
		// The main build must run first, because load reads plugin.yml from target/classes,
		// registers its commands and calls onEnable.
		server.load(new File("target/classes"));
		alice = server.join("Alice", "chatiment.use");
		bob = server.join("Bob", "desole.use");
	}

	void tick(long ticks) {
		Bukkit.getScheduler().tick(ticks);
	}

	/**
	 * Joins all of a player's chat and sound lines, so one contains or endsWith check can span
	 * several of them.
	 */
	static String all(Player player) {
		return String.join("\n", player.received);
	}

	@Test
	public void startAndStopPrintTheirLines() throws Exception {
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		System.setOut(new PrintStream(printed, true));
		// A second Server is used so the capture holds only its own onEnable and onDisable output,
		// and System.out is restored before the assertion.
		new Server().load(new File("target/classes")).onDisable();
		System.setOut(out);
		assertTrue(printed.toString().matches("(?s)\\[Moderation_Chatiment\\] Active .*\\[Moderation_Chatiment\\] Desactive .*"));
	}

	@Test
	public void helpOrUsage() {
		server.dispatch(alice, "chatiment help");
		assertEquals(7, alice.received.size());
		assertTrue(alice.received.get(0).endsWith("Commandes:"));
		alice.received.clear();
		// A missing argument, one argument too many and an unknown option each give the single
		// usage line, hence three copies.
		for (String line : new String[] { "chatiment", "chatiment Bob 1 2", "chatiment aide" }) {
			server.dispatch(alice, line);
		}
		assertEquals(Collections.nCopies(3, ": \u00a7c[Moderation_Chatiment]/chatiment player 1,2,3,stop..."), alice.received);
	}

	@Test
	public void refusedWithoutPermissionAndSilentToConsole() {
		Player carol = server.join("Carol");
		server.dispatch(carol, "chatiment Bob 1");
		assertEquals(Arrays.asList(": \u00a7c[Moderation_Chatiment] Vous n'avez pas la permission d'\u00e9xecuter cette commande."), carol.received);
		List<String> console = new ArrayList<>();
		// The console is a lambda CommandSender, and after 100 ticks neither it nor Bob may have
		// received anything.
		server.dispatch(console::add, "chatiment Bob 1");
		tick(100);
		assertTrue(console.isEmpty() && bob.received.isEmpty());
	}

	@Test
	public void option1Nausea() {
		server.dispatch(alice, "chatiment Bob 1");
		assertTrue(all(alice).contains("chatiment 1 : T'as mang\u00e9 avari\u00e9 \u00e0 Bob"));
		assertTrue(all(bob).endsWith("ENTITY_ENDERMEN_SCREAM at " + bob.getLocation()));
		// Up to tick 59 Bob has only two lines, and tick 60, three seconds at 20 ticks a second,
		// brings the rest.
		tick(59);
		assertEquals(2, bob.received.size());
		tick(1);
		assertTrue(all(bob).contains("VOICI TON CHATIMENT !!\n hears ENTITY_ENDERMEN_DEATH"));
		assertEquals("[CONFUSION duration 2147483647 amplifier 2 particles false]", bob.getActivePotionEffects().toString());
		tick(20);
		assertTrue(all(bob).endsWith("/desole \u00a74pour demmander pardon."));
	}

	@Test
	public void option2TeleportsToIssuerEverySecond() {
		server.dispatch(alice, "chatiment Bob 2");
		tick(60);
		assertEquals(alice.getLocation(), bob.getLocation());
		assertTrue(all(bob).contains("Ouf ouf !\n hears ENTITY_WOLF_AMBIENT"));
		// teleport fires no move event, unlike server.move, and Bob should follow only on the next
		// 20-tick step, at tick 80, compared by reference.
		alice.teleport(new Location(5, 70, 5, 0, 0));
		tick(19);
		assertTrue(alice.getLocation() != bob.getLocation());
		tick(1);
		assertEquals(alice.getLocation(), bob.getLocation());
	}

	@Test
	public void option3PushesEachPunishedPlayerBackAndUp() throws Exception {
		server.join("Carol");
		server.dispatch(alice, "chatiment Carol 3");
		// Yaw -90 gives Bob a facing of (1, 0, 0), so the velocity checked below is that facing
		// reversed and doubled on x, with y set to 2.
		server.move(bob, new Location(9, 64, 9, -90, 0));
		server.dispatch(alice, "chatiment Bob 3");
		tick(99);
		assertTrue(bob.toString().contains("velocity (0.0, 0.0, 0.0)"));
		tick(1);
		assertTrue(bob.toString().contains("velocity (-2.0, 2.0, 0.0)"));
		assertTrue(all(bob).endsWith("ENTITY_VILLAGER_AMBIENT at " + bob.getLocation() + "\n hears ENTITY_VILLAGER_AMBIENT at " + bob.getLocation()));
	}

	@Test
	public void option4HurtsOnEachMoveFromThreeSeconds() throws Exception {
		server.dispatch(alice, "chatiment Bob 4");
		// A move before tick 60 does no harm, and from then on each move costs one health: 20 to
		// 19, then 1 to 0.
		server.move(bob, bob.getLocation());
		tick(60);
		server.move(bob, new Location(0, 64, 0, 45, 0));
		assertEquals(19, bob.getHealth(), 0);
		bob.setHealth(1);
		server.move(bob, bob.getLocation());
		assertEquals(0, bob.getHealth(), 0);
	}

	@Test
	public void stopForgivesEveryPunishmentEvenGivenTwice() throws Exception {
		for (String option : new String[] { "1", "2", "3", "4", "2", "3", "4" }) {
			server.dispatch(alice, "chatiment Bob " + option);
		}
		tick(100);
		server.dispatch(alice, "chatiment Bob stop");
		assertTrue(all(alice).endsWith("Vous avez pardonn\u00e9 Bob"));
		assertTrue(all(bob).endsWith("Vous avez \u00e9t\u00e9 pardonn\u00e9 !"));
		assertTrue(bob.getActivePotionEffects().isEmpty());
		bob.received.clear();
		// After stop nothing may follow: Alice moves away, 200 ticks pass and Bob moves, yet he
		// gets no new line and keeps full health.
		alice.teleport(new Location(5, 70, 5, 0, 0));
		tick(200);
		server.move(bob, new Location(1, 64, 1, 0, 0));
		assertTrue(bob.received.isEmpty() && bob.getHealth() == 20);
		server.dispatch(alice, "chatiment Bob 2");
		server.dispatch(alice, "chatiment Bob 3");
		tick(200);
		// Teleports 60, 80 and so on up to 200 ticks after the commands give (200 - 60) / 20 + 1 =
		// 8 lines, while the push sound comes only once.
		assertEquals(8, Collections.frequency(bob.received, ": \u00a7c[Moderation_Chatiment]\u00a74 Ouf ouf !"));
		assertEquals(1, Collections.frequency(bob.received, " hears ENTITY_VILLAGER_AMBIENT at " + bob.getLocation()));
	}

	@Test
	public void offlineTargetGetsNothing() {
		// Bob has left the server, and the test expects no line for either player even after 100
		// ticks.
		server.leave("Bob");
		server.dispatch(alice, "chatiment Bob 1");
		tick(100);
		assertTrue(alice.received.isEmpty() && bob.received.isEmpty());
	}

	@Test
	public void desoleReachesEveryModerator() {
		Player carol = server.join("Carol");
		server.dispatch(bob, "desole");
		server.dispatch(carol, "desole");
		assertEquals(Arrays.asList(": \u00a7c[Moderation_Chatiment] \u00a76Bob\u00a7b vous demmande pardon.", ": \u00a7c[Moderation_Chatiment] \u00a76Carol\u00a7b vous demmande pardon."), alice.received);
		assertEquals(Arrays.asList(": \u00a7c[Moderation_Chatiment] \u00a7b Vous avez demmand\u00e9 pardon"), bob.received);
		assertTrue(carol.received.isEmpty());
	}
}
