/*
 * Checks what enabling writes to config.yml and the enable and disable log lines. It also checks
 * that the Currency value depends on whether vault and an economy are present, unless the file
 * already sets it.
 */
package com.garsania.easyitemrename;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class MainTest {
	
	@TempDir
	Path folder;
	
	@Test
	void enableWritesConfigAndDisableLogs() throws Exception {
		TestServer server = new TestServer(folder.toFile(), false, false);
		assertTrue(server.enable().contains("[INFO] [EasyItemRename] Successfully enabled EasyItemRename v1.0"));
		String config = server.read("config.yml");
		assertTrue(config.startsWith("# Currency ## Type of cost"));
		assertTrue(config.contains("Currency: experience"));
		assertTrue(config.contains("Experience-To-Rename: 5"));
		assertTrue(config.contains("No-Permission: '&4Error: &cYou do not have permission to use this command.'"));
		assertTrue(server.disable().contains("[INFO] [EasyItemRename] Successfully disabled EasyItemRename v1.0"));
	}
	
	@Test
	void currencyFollowsVaultAndEconomyUnlessAlreadySet() throws Exception {
		// Each case gets its own subfolder, so no config.yml carries over. Vault without an
		// economy gives none, and vault with an economy gives money.
		assertEquals("none", currency(new TestServer(new File(folder.toFile(), "vault"), true, false)));
		assertEquals("money", currency(new TestServer(new File(folder.toFile(), "economy"), true, true)));
		TestServer kept = new TestServer(new File(folder.toFile(), "kept"), false, true);
		// A value already written is kept as it stands.
		kept.write("config.yml", "Settings:\n  Currency: none\n");
		assertEquals("none", currency(kept));
	}
	
	private String currency(TestServer server) throws Exception {
		server.enable();
		// The greedy regex keeps the word after the last "Currency: " in the file, so for example
		// "Currency: money" gives money.
		return server.read("config.yml").replaceAll("(?s).*Currency: (\\w+).*", "$1");
	}
}
