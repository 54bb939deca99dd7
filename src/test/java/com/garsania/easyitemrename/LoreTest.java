/*
 * Runs /lore through a TestServer and checks the reply, the held item's lore, the charge and the
 * log file. It also checks that each refusal leaves the level and the lore as they were.
 */
package com.garsania.easyitemrename;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class LoreTest {
	
	@TempDir
	Path folder;
	
	@Test
	void loreReplacesTheLoreChargesAndLogs() throws Exception {
		TestServer server = new TestServer(folder.toFile(), false, true);
		server.write("config.yml", "Settings:\n  Currency: money\n  Cost-To-Lore: 30\n");
		server.enable();
		// The balance is 100, and each of the two /lore commands costs 30, which leaves the 40
		// asserted below.
		String said = server.run("give stick", "perm easyitemrename.lore", "money 100", "/lore &aOld", "/lore Very &bshiny");
		assertTrue(said.contains("[-> Steve] §8[§6EasyItemRename§8] §aYou were charged §2$30§a."));
		assertTrue(said.contains("Successfully lored to §rVery §bshiny§a."));
		assertEquals(List.of("§rVery §bshiny"), lore(server));
		assertEquals(40.0, server.game.getBank().getBalance(server.game.getPlayer()));
		// The first /lore logs "no lore" because the stick had none, and the second logs the first
		// lore in its & form.
		assertTrue(said.contains("Steve lored STICK with the lore of \"no lore\" to \""));
		assertTrue(server.read("log.txt").contains("Steve lored STICK with the lore of \"&aOld\" to \"Very &bshiny\"."));
	}
	
	@Test
	void loreFailures() throws Exception {
		TestServer server = new TestServer(folder.toFile(), false, false);
		server.enable();
		assertTrue(server.run("lore X").contains("You must be a logged in player to use this command.\n/lore <lore>"));
		assertTrue(server.run("give stick", "/lore X").contains("You do not have permission to use this command."));
		assertTrue(server.run("perm easyitemrename.lore", "/lore").contains("Invalid syntax. §4Usage: §c/lore <lore>\n[-> Steve] /lore <lore>"));
		// Level 4 is one short of the 5 levels the reply names, so the lore is refused and the
		// item keeps none.
		assertTrue(server.run("xp 4", "/lore X").contains("You do not have §45§c experience levels."));
		assertNull(lore(server));
		// With 5 levels the cost is met, so the air check is what refuses, and the level staying
		// at 5 shows that nothing was charged.
		assertTrue(server.run("give air", "xp 5", "/lore X").contains("You cannot lore air."));
		assertEquals(5, server.game.getPlayer().getLevel());
	}
	
	private List<String> lore(TestServer server) {
		return server.game.getPlayer().getItemInHand().getItemMeta().getLore();
	}
}
