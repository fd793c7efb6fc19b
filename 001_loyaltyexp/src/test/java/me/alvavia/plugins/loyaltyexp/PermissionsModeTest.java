/*
 * Runs LoyaltyExp 001 with PermissionsEx and bPermissions loaded and checks that only a player who
 * holds loyaltyexp.givexp gets XP when he rejoins. The config sets the cool-down to -1 minutes, so
 * a rejoin in the same millisecond already counts as past it.
 */
package me.alvavia.plugins.loyaltyexp;

import static org.hamcrest.CoreMatchers.containsString;
import static org.junit.Assert.assertThat;

import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import stubs.StandInServer;

/** LoyaltyExp 001 in the stand-in server with permission plug-ins: loyaltyexp.givexp decides. */
public class PermissionsModeTest {
	@Rule
	public TemporaryFolder dir = new TemporaryFolder();

	@Test
	public void onlyPlayersWithGiveXpGetXp() throws Exception {
		Files.writeString(Files.createDirectories(dir.getRoot().toPath().resolve("plugins/LoyaltyExp")).resolve("config.yml"),
				"Number of minutes before player can get XP again: -1\n");
		String out = StandInServer.play(dir.getRoot(), "perm Alex loyaltyexp.givexp\n"
				+ "join Steve\nquit Steve\njoin Steve\njoin Alex\nquit Alex\njoin Alex\n", "target/classes", "PermissionsEx", "bPermissions");
		// bPermissions is the one reported found, though PermissionsEx is loaded first; Steve
		// lacks the node, so his rejoin brings only the first greeting again and no XP.
		assertThat(out, containsString("[LoyaltyExp] Found bPermissions.\n"
				+ "[to Steve] §bWelcome to The Server!\n[to Steve] §bWelcome to The Server!\n"
				+ "[to Alex] §bWelcome to The Server!\n[to Alex] §bWelcome Back! Here's your XP!\n[Alex] +7 exp, 7 in all\n"));
	}
}
