/*
 * Runs LoyaltyExp 002 with Plugin Enabled set to false through a join, quit and rejoin, and
 * expects nothing printed at all, not even a log line on enable.
 */
package me.alvavia.plugins.loyaltyexp;

import static org.junit.Assert.assertEquals;

import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import stubs.StandInServer;

/** LoyaltyExp 002 in the stand-in server with Plugin Enabled false. */
public class DisabledTest {
	@Rule
	public TemporaryFolder dir = new TemporaryFolder();

	@Test
	public void disabledPluginSendsNothing() throws Exception {
		// The config must exist before play, because the server enables the plug-in as soon as it
		// starts.
		Files.writeString(Files.createDirectories(dir.getRoot().toPath().resolve("plugins/LoyaltyExp")).resolve("config.yml"), "Plugin Enabled: false\n");
		assertEquals("", StandInServer.play(dir.getRoot(), "join Steve\nquit Steve\njoin Steve\n", "target/classes"));
	}
}
