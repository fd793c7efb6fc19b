/*
 * Checks SleepNotify 003 with no permission plug-in loaded: what enabling logs and saves, and that
 * a player whose sleep is ignored is left out. Each play call first writes config.yml, then starts
 * the server, runs the console lines and stops it.
 */
package me.alvavia.plugins.sleepnotify;

import static org.hamcrest.CoreMatchers.containsString;
import static org.hamcrest.CoreMatchers.not;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThat;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import stubs.StandInServer;

/** SleepNotify 003 in the stand-in server with no permission plug-in: its own settings. */
public class SettingsTest {
	@Rule
	public TemporaryFolder dir = new TemporaryFolder();

	private Path config() throws Exception {
		return Files.createDirectories(dir.getRoot().toPath().resolve("plugins/SleepNotify")).resolve("config.yml");
	}

	private String play(String config, String console) throws Exception {
		Files.writeString(config(), config);
		return StandInServer.play(dir.getRoot(), console, "target/classes");
	}

	@Test
	public void enableLogsOpModeAndWritesTheDefaultsKeepingValues() throws Exception {
		// With no console lines the run still enables and disables, so the output is exactly these
		// three lines; the disable line has no [SleepNotify] prefix.
		assertEquals("[INFO] [SleepNotify] No permission system found. Defaulting to OP\n"
				+ "[INFO] [SleepNotify] SleepNotify v003 is now enabled!\n"
				+ "[INFO] SleepNotify v003 is now disabled!\n", play("Sleep-Message: is in bed\n", ""));
		// Only Sleep-Message keeps the file's value; the remaining keys take their defaults, under
		// a one-line header.
		assertEquals("# NOTE: 'Allow Non-OPs To use list command' will not have affect if using a Permissions System\n"
				+ "Sleep-Message: is in bed\n"
				+ "Wake-Message: has woken up\n"
				+ "Allow Non-OPs to use list command: true\n"
				+ "Show alerts for OPs: true\n"
				+ "Show-OPs-in-sleeping-players-list: true\n", Files.readString(config()));
	}

	@Test
	public void ignoredSleepersAreNeitherAnnouncedNorListed() throws Exception {
		// Bob is marked ignored before he sleeps, so no [all] announcement appears, and Ann, an
		// op, finds nobody in the list.
		String out = play("", "op Ann\nignoresleep Bob\nsleep Bob\nAnn /sleeping\n");
		assertThat(out, not(containsString("[all]")));
		assertThat(out, containsString("[to Ann] §9No players are sleeping at the moment...\n"));
	}
}
