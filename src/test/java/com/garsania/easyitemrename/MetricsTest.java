/*
 * Runs a local HTTP server that collects each posted form and points metrics.yml at its port. It
 * checks that enabling posts one report and that opting out posts none within a second. It also
 * checks that an unreachable url only logs a warning while commands keep working.
 */
package com.garsania.easyitemrename;

import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import com.sun.net.httpserver.HttpServer;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.StatsServer;

class MetricsTest {
	
	@TempDir
	Path folder;
	
	@Test
	void enablingSendsAReportUnlessOptedOut() throws Exception {
		BlockingQueue<String> reports = new LinkedBlockingQueue<>();
		// Port 0 lets the system choose a free port, which is read back through getAddress.
		HttpServer stats = StatsServer.start(0, reports::add);
		try {
			TestServer server = new TestServer(folder.toFile(), false, false);
			// This overwrites the opt-out: true that the TestServer constructor wrote, and a
			// missing opt-out key defaults to false, so this server sends.
			server.write("metrics.yml", "url: http://localhost:" + stats.getAddress().getPort() + "/\n");
			server.enable();
			String report = reports.poll(10, TimeUnit.SECONDS);
			assertTrue(report.contains("plugin=EasyItemRename&version=1.0&server=1.0-standin&players=1"), report);
			server.disable();
			TestServer optedOut = new TestServer(folder.resolve("out").toFile(), false, false);
			optedOut.write("metrics.yml", "opt-out: true\nurl: http://localhost:" + stats.getAddress().getPort() + "/\n");
			optedOut.enable();
			assertNull(reports.poll(1, TimeUnit.SECONDS));
		} finally {
			stats.stop(0);
		}
	}
	
	@Test
	void aFailedSendIsOnlyAWarning() throws Exception {
		HttpServer stats = StatsServer.start(0, report -> {});
		String url = "http://localhost:" + stats.getAddress().getPort() + "/";
		// The HTTP server is stopped before enabling, so the post finds nothing listening on that
		// port.
		stats.stop(0);
		TestServer server = new TestServer(folder.toFile(), true, false);
		server.write("metrics.yml", "url: " + url + "\n");
		String said = server.enable();
		// The send runs asynchronously on the scheduler, so the warning is polled for up to 100
		// times 100 ms, adding what each run with no lines printed.
		for(int wait = 0; wait < 100 && !said.contains("[WARNING] [EasyItemRename] Could not send statistics to " + url); wait++) {
			Thread.sleep(100);
			said = said + server.run();
		}
		assertTrue(said.contains("[WARNING] [EasyItemRename] Could not send statistics to " + url), said);
		assertTrue(server.run("give stone", "op", "/rename X").contains("Successfully renamed to §rX"));
	}
}
