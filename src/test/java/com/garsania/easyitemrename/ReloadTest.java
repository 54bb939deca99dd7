/*
 * Checks that the reload command reads config.yml again, so edited messages take effect at once.
 * It also checks the refusals for an extra argument and for a player without permission.
 */
package com.garsania.easyitemrename;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ReloadTest {
	
	@TempDir
	Path folder;
	
	@Test
	void reloadUsesTheEditedMessages() throws Exception {
		TestServer server = new TestServer(folder.toFile(), true, false);
		server.enable();
		// Both messages are edited in the file on disk after enabling, so only the reload can
		// bring them into the replies.
		server.write("config.yml", server.read("config.yml").replace("&aConfiguration reloaded.", "Fresh").replace("&aSuccessfully renamed to", "Now"));
		assertTrue(server.run("easyitemrenamereload").contains("§8[§6EasyItemRename§8] Fresh\n"));
		assertTrue(server.run("give stone", "op", "/rename X").contains("Now §rX§a."));
	}
	
	@Test
	void reloadFailures() throws Exception {
		TestServer server = new TestServer(folder.toFile(), false, false);
		server.enable();
		assertTrue(server.run("easyitemrenamereload now").contains("Invalid syntax. §4Usage: §c/reload\n/easyitemrenamereload\n"));
		assertTrue(server.run("/easyitemrenamereload").contains("You do not have permission to use this command."));
	}
}
