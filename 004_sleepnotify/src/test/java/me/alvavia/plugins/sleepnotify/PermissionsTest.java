/*
 * Loads only the Permissions plug-in, whose handler answers from the player's own nodes, and
 * checks SleepNotify's announcing, listing and /sleeping against those nodes. The second test
 * sends /sleeping from the console instead of from a player.
 */
package me.alvavia.plugins.sleepnotify;

import static org.hamcrest.CoreMatchers.containsString;
import static org.junit.Assert.assertThat;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import stubs.StandInServer;

/**
 * SleepNotify in the stand-in server with the Permissions plug-in: its handler decides. 003, 004 and
 * 005 link this file.
 */
public class PermissionsTest {
	@Rule
	public TemporaryFolder dir = new TemporaryFolder();

	@Test
	public void nodesDecideAnnouncingListingAndTheCommand() throws Exception {
		String out = StandInServer.play(dir.getRoot(), "perm Steve sleepnotify.sleep\nperm Steve sleepnotify.list\n"
				+ "perm Alex sleepnotify.sleep\nperm Alex sleepnotify.list.hide\nperm Alex sleepnotify.wake\n"
				+ "sleep Bob\nsleep Alex\nsleep Steve\nSteve /sleeping\nBob /sleeping\nwake Alex\nwake Steve\nSteve /sleeping\n",
				"target/classes", "Permissions");
		assertThat(out, containsString("[INFO] [SleepNotify] Found and will use Permissions\n[INFO] [SleepNotify] SleepNotify v"));
		// The refusal here reads "the permission", unlike the text on the PermissionsBukkit path.
		// Alex holds sleepnotify.list.hide, so he is missing from Steve's list.
		assertThat(out, containsString("[all] §cAlex§6 has gone to sleep\n"
				+ "[all] §cSteve§6 has gone to sleep\n"
				+ "[to Steve] §ePlayers Currently Sleeping: §9Steve, \n"
				+ "[to Bob] §cYou do not have the permission to use that command!\n"
				+ "[all] §cAlex§6 has woken up\n"
				+ "[to Steve] §9No players are sleeping at the moment...\n"));
	}

	@Test
	public void theConsoleCanList() throws Exception {
		// The line starts with "/", so it runs as the console sender, which holds every node and
		// replies under [to console].
		String out = StandInServer.play(dir.getRoot(), "perm Steve sleepnotify.sleep\nsleep Steve\n/sleeping\n", "target/classes", "Permissions");
		assertThat(out, containsString("[to console] §ePlayers Currently Sleeping: §9Steve, \n"));
	}
}
