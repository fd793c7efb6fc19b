package me.alvavia.plugins.loyaltyexp;

import static org.hamcrest.CoreMatchers.containsString;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThat;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import stubs.StandInServer;

/** LoyaltyExp in the stand-in server (in 001 in OP mode): 001 and 002 link this file. */
public class LoyaltyExpTest {
	@Rule
	public TemporaryFolder dir = new TemporaryFolder();

	private Path config() throws Exception {
		return Files.createDirectories(dir.getRoot().toPath().resolve("plugins/LoyaltyExp")).resolve("config.yml");
	}

	/**
	 * Overwrites config.yml on each call, so a second play in the same test starts only from the
	 * given text, not from what the first run saved.
	 */
	private String play(String config, String console) throws Exception {
		Files.writeString(config(), config);
		return StandInServer.play(dir.getRoot(), console, "target/classes");
	}

	@Test
	public void enableWritesTheDefaultsKeepingValues() throws Exception {
		play("Amount of Experience to give player on login: 12\n", "");
		// The key read from the file comes first and keeps 12; the missing defaults follow it, and
		// the header becomes one # line.
		assertEquals("# To disable Cool-Down period, set time number of minutes to 0.\n"
				+ "Amount of Experience to give player on login: 12\n"
				+ "Plugin Enabled: true\n"
				+ "Server Name: The Server\n"
				+ "Welcome Back Message: Welcome Back! Here's your XP!\n"
				+ "Welcome Message Color: AQUA\n"
				+ "Number of minutes before player can get XP again: 30\n", Files.readString(config()));
	}

	@Test
	public void joinGreetsNewPlayersAndGivesXpOnlyPastTheCoolDown() throws Exception {
		// GREEN is ordinal 10, so its code is §a; AQUA, the default colour in the second run, is
		// ordinal 11, so §b.
		assertThat(play("Server Name: Alvavia\nWelcome Message Color: GREEN\n", "join Steve\nquit Steve\njoin Steve\n"),
				containsString("[to Steve] §aWelcome to Alvavia!\n[to Steve] §aYou connected with in the last 30 minutes. No XP for you.\n"));
		// -1 minutes: a rejoin within the same millisecond is past the cool-down too.
		assertThat(play("Number of minutes before player can get XP again: -1\nWelcome Back Message: Hi again\n", "join Steve\nquit Steve\njoin Steve\n"),
				containsString("[to Steve] §bWelcome to The Server!\n[to Steve] §bHi again\n[Steve] +7 exp, 7 in all\n"));
	}
}
