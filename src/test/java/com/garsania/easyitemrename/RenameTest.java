/*
 * Runs /rename through a TestServer and checks each way of paying: levels by default, money with
 * vault and an economy, and nothing with currency none or the bypass permission. It also covers
 * money set without vault. Each test reads the reply, the held item's display name, the level or
 * balance and log.txt, and refusals must leave the name and the payment untouched.
 */
package com.garsania.easyitemrename;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;

import org.bukkit.inventory.meta.ItemMeta;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class RenameTest {
	
	@TempDir
	Path folder;
	
	@Test
	void renameChargesLevelsAndLogs() throws Exception {
		TestServer server = started(false, false);
		// 7 levels minus the cost of 5 leaves the 2 asserted below, and the new name gets a
		// leading §r with the & code translated.
		String said = server.run("xp 7", "/rename &cBig Sword");
		assertTrue(said.contains("[-> Steve] §8[§6EasyItemRename§8] §aYou were charged §25§a experience levels."));
		assertTrue(said.contains("Successfully renamed to §r§cBig Sword§a."));
		// A stone that was never renamed is logged with its material name, STONE, as the old name.
		assertTrue(said.contains("[INFO] [EasyItemRename] Steve renamed STONE with the name of \"STONE\" to \""));
		assertEquals("§r§cBig Sword", meta(server).getDisplayName());
		assertEquals(2, server.game.getPlayer().getLevel());
		assertTrue(server.read("log.txt").contains("Steve renamed STONE with the name of \"STONE\" to \""));
	}
	
	@Test
	void renameChargesMoneyWithAnEconomy() throws Exception {
		// Vault with an economy makes enabling pick money, and the replies show a cost of 1000.
		TestServer server = started(true, true);
		// 999 is one short of 1000, so nothing is charged and the name stays null.
		assertTrue(server.run("money 999", "/rename Rock").contains("You do not have §4$1000§c."));
		assertNull(meta(server).getDisplayName());
		// The 500 left afterwards shows that the money line sets the balance to 1500 rather than
		// adding to the 999.
		assertTrue(server.run("money 1500", "/rename Rock").contains("You were charged §2$1000§a."));
		assertEquals(500.0, server.game.getBank().getBalance(server.game.getPlayer()));
		assertEquals("§rRock", meta(server).getDisplayName());
	}
	
	@Test
	void renameIsFreeWithCurrencyNoneOrTheBypass() throws Exception {
		TestServer none = started(true, false);
		assertTrue(none.run("/rename Rock").contains("Successfully renamed to §rRock"));
		// This server has its own subfolder, pays in levels and never gets an xp line, so only the
		// bypass permission lets the rename through.
		TestServer bypass = new TestServer(folder.resolve("bypass").toFile(), false, false);
		bypass.enable();
		String said = bypass.run("give stone", "perm easyitemrename.rename", "perm easyitemrename.bypass.rename", "/rename Rock");
		assertTrue(said.contains("Successfully renamed to §rRock"));
		assertFalse(said.contains("charged"));
	}
	
	@Test
	void renameFailures() throws Exception {
		TestServer server = new TestServer(folder.toFile(), false, false);
		server.enable();
		assertTrue(server.run("rename X").contains("§4Error: §cYou must be a logged in player to use this command.\n/rename <name>"));
		assertTrue(server.run("give stone", "/rename X").contains("You do not have permission to use this command.\n[-> Steve] /rename <name>"));
		assertTrue(server.run("give air", "perm easyitemrename.rename", "/rename X").contains("You cannot rename air."));
		// give stone replaces the air, so the bare /rename gets past the air check to the syntax
		// check.
		assertTrue(server.run("give stone", "/rename").contains("Invalid syntax. §4Usage: §c/rename <name>"));
		// Level 4 is one short of the cost of 5, so the level stays at 4 and the stone stays
		// unnamed.
		assertTrue(server.run("xp 4", "/rename X").contains("You do not have §45§c experience levels."));
		assertEquals(4, server.game.getPlayer().getLevel());
		assertNull(meta(server).getDisplayName());
	}
	
	@Test
	void moneyWithoutVaultSwitchesToExperience() throws Exception {
		TestServer server = new TestServer(folder.toFile(), false, false);
		// Money is set while vault is absent, and the test expects the rename to fail with a
		// general error and config.yml to be rewritten with experience.
		server.write("config.yml", "Settings:\n  Currency: money\n");
		server.enable();
		String said = server.run("give stone", "perm easyitemrename.rename", "/rename X");
		assertTrue(said.contains("Currency was set to \"money\" but Vault was not found!"));
		assertTrue(said.contains("We're sorry, something went wrong. Try again!"));
		assertTrue(server.read("config.yml").contains("Currency: experience"));
		assertNull(meta(server).getDisplayName());
	}
	
	private TestServer started(boolean vault, boolean economy) throws Exception {
		TestServer server = new TestServer(folder.toFile(), vault, economy);
		server.enable();
		server.run("give stone", "perm easyitemrename.rename");
		return server;
	}
	
	private ItemMeta meta(TestServer server) {
		return server.game.getPlayer().getItemInHand().getItemMeta();
	}
}
