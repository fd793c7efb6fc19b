/*
 * Runs SleepNotify with no permission plug-in, so being an op and the OP-related settings decide.
 * One test follows the sleeping list through bed enter, bed leave and quit. The others check the
 * three settings for op alerts, for non-ops using /sleeping and for ops in the list.
 */
package me.alvavia.plugins.sleepnotify;

import static org.hamcrest.CoreMatchers.containsString;
import static org.hamcrest.CoreMatchers.not;
import static org.junit.Assert.assertThat;

import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import stubs.StandInServer;

/**
 * SleepNotify in the stand-in server with no permission plug-in: OP mode. 003, 004 and 005 link this
 * file.
 */
public class OpModeTest {
	@Rule
	public TemporaryFolder dir = new TemporaryFolder();

	private String play(String config, String console) throws Exception {
		Files.writeString(Files.createDirectories(dir.getRoot().toPath().resolve("plugins/SleepNotify")).resolve("config.yml"), config);
		return StandInServer.play(dir.getRoot(), console, "target/classes");
	}

	@Test
	public void bedEnterBedLeaveAndQuitKeepTheListThatSleepingShows() throws Exception {
		// Each name is followed by ", ", so two sleepers read "Steve, Alex, "; Alex quitting
		// without waking also empties the list.
		assertThat(play("", "op Ann\nAnn /sleeping\nsleep Steve\nsleep Alex\nAnn /sleeping\nwake Steve\nAnn /sleeping\nquit Alex\nAnn /sleeping\n"),
				containsString("[to Ann] §9No players are sleeping at the moment...\n"
						+ "[all] §cSteve§6 has gone to sleep\n"
						+ "[all] §cAlex§6 has gone to sleep\n"
						+ "[to Ann] §ePlayers Currently Sleeping: §9Steve, Alex, \n"
						+ "[all] §cSteve§6 has woken up\n"
						+ "[to Ann] §ePlayers Currently Sleeping: §9Alex, \n"
						+ "[to Ann] §9No players are sleeping at the moment...\n"));
	}

	@Test
	public void opsFollowShowAlertsAndNonOpsFollowAllowNonOps() throws Exception {
		// Ann is an op, so Show alerts false hides her sleep broadcast; Steve is not, so Allow
		// Non-OPs false refuses his command.
		String out = play("Show alerts for OPs: false\nAllow Non-OPs to use list command: false\n",
				"op Ann\nsleep Ann\nAnn /sleeping\nSteve /sleeping\n");
		assertThat(out, not(containsString("[all]")));
		assertThat(out, containsString("[to Ann] §9No players are sleeping at the moment...\n"
				+ "[to Steve] §cYou do not have permission to use that command!\n"));
	}

	@Test
	public void opsListedOnlyWhenShowOpsInListAndNonOpsMayListByDefault() throws Exception {
		// Ann's sleep is still broadcast, but with ops kept out of the list, Steve, a non-op
		// allowed by default, finds nobody sleeping.
		assertThat(play("Show-OPs-in-sleeping-players-list: false\n", "op Ann\nsleep Ann\nSteve /sleeping\n"),
				containsString("[all] §cAnn§6 has gone to sleep\n[to Steve] §9No players are sleeping at the moment...\n"));
	}
}
