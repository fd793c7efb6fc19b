package me.alvavia.plugins.loyaltyexp;

import static org.junit.Assert.assertEquals;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import stubs.StandInServer;

/** LoyaltyExp 001 in the stand-in server with no permission plug-in: OP mode. */
public class OpModeTest {
	@Rule
	public TemporaryFolder dir = new TemporaryFolder();

	@Test
	public void enableLogsOpMode() throws Exception {
		assertEquals("[LoyaltyExp] No SuperPerms system found. Defaulting to OP.\n", StandInServer.play(dir.getRoot(), "", "target/classes"));
	}
}
