/*
 * Drives the copy and paste commands through a TestServer by typed lines and checks the printed
 * replies, the player's data file and the held item's meta. Each test gets a fresh temporary
 * folder, and started() gives a server that already holds every permission these commands need.
 * One test builds a second server on the same folder to check that a copied name is read back from
 * disk after a restart.
 */
package com.garsania.easyitemrename;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.List;

import org.bukkit.inventory.meta.ItemMeta;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class CopyPasteTest {
	
	@TempDir
	Path folder;
	
	@Test
	void copiedNameSurvivesARestartAndPastes() throws Exception {
		TestServer server = started();
		String said = server.run("/rename &cBlade", "/copyrename");
		assertTrue(said.contains("Successfully copied rename §r§r§cBlade§a."));
		assertTrue(said.contains("Use §2/pasterename §ato paste your copied rename onto an item."));
		// The copied name is stored under the player's UUID in its & form with a leading &r, while
		// the reply shows it translated after one more §r from the message text.
		assertTrue(server.read("Data/" + server.game.getPlayer().getUniqueId() + ".yml").contains("CopiedName: '&r&cBlade'"));
		// The second server reads the Data file the first one wrote, and it finds it because the
		// Player's UUID is derived from the name, so it is the same after the restart.
		TestServer restarted = started();
		assertTrue(restarted.run("/pasterename ?").contains("Your current rename paste is: §r§r§cBlade"));
		// give paper replaces the held stone with an item that was never renamed, so the display
		// name asserted next can only come from the paste.
		assertTrue(restarted.run("give paper", "/pasterename").contains("Successfully pasted rename §r§r§cBlade§a."));
		assertEquals("§r§cBlade", meta(restarted).getDisplayName());
	}
	
	@Test
	void copiedLorePastesBesideTheCopiedName() throws Exception {
		TestServer server = started();
		String said = server.run("/rename Blade", "/copyrename", "/lore &aSharp", "/copylore");
		assertTrue(said.contains("Successfully copied lore §r§r§aSharp"));
		assertTrue(said.contains("Use §2/pastelore §ato paste your copied lore onto an item."));
		assertTrue(server.run("/pastelore ?").contains("Your current lore paste is: §r§r§aSharp"));
		assertTrue(server.run("give paper", "/pastelore").contains("Successfully pasted lore §r§r§aSharp§a."));
		assertEquals(List.of("§r§aSharp"), meta(server).getLore());
		// Pasting the name after copying a lore shows that the two copies are kept side by side,
		// so copying one does not clear the other.
		assertTrue(server.run("/pasterename").contains("Successfully pasted rename §r§rBlade§a."));
	}
	
	@Test
	void copyAndPasteFailures() throws Exception {
		TestServer server = started();
		assertTrue(server.run("/pasterename").contains("You do not have a rename copied."));
		// Before any copy, both the bare form and the ? form report that nothing is copied instead
		// of giving a usage reply.
		assertTrue(server.run("/pasterename ?").contains("You do not have a rename copied."));
		assertTrue(server.run("/pastelore ?").contains("You do not have a lore copied."));
		assertTrue(server.run("/copyrename").contains("You are not holding a renamed item."));
		assertTrue(server.run("/copylore").contains("You are not holding an item with a lore on it."));
		// A copied name does not count as a copied lore.
		assertTrue(server.run("/rename Blade", "/copyrename", "/pastelore").contains("You do not have a lore copied."));
		// With an extra argument the command returns false, so the reply holds the plugin's own
		// usage line and then the usage lines that PluginCommand sends.
		assertTrue(server.run("/copyrename x").contains("Usage: §c/copyrename\n[-> Steve] /copyrename"));
		assertTrue(server.run("/pasterename x").contains("Usage: /pasterename [?]\n[-> Steve] /pasterename [?]"));
		// The held item is now air, and each of the four commands refuses it, even though a name
		// is copied.
		assertTrue(server.run("give air", "/copyrename").contains("You cannot copy air."));
		assertTrue(server.run("/copylore").contains("You cannot copy air"));
		assertTrue(server.run("/pasterename").contains("You cannot paste air."));
		assertTrue(server.run("/pastelore").contains("You cannot paste air."));
		// A line without the slash gets the reply meant for a sender that is not a player.
		assertTrue(server.run("copylore").contains("You must be a logged in player to use this command."));
		assertNull(meta(server).getDisplayName());
	}
	
	@Test
	void copyAndPasteNeedTheirPermissions() throws Exception {
		TestServer server = new TestServer(folder.toFile(), true, false);
		server.enable();
		server.run("give stone");
		for(String command : List.of("/copyrename", "/pasterename", "/copylore", "/pastelore")) {
			assertTrue(server.run(command).contains("You do not have permission to use this command."), command);
		}
	}
	
	// Currency none, and every permission the commands need
	private TestServer started() throws Exception {
		// Vault is present without an economy, which MainTest expects to write Currency none, so
		// these tests see no charge messages.
		TestServer server = new TestServer(folder.toFile(), true, false);
		server.enable();
		server.run("give stone", "perm easyitemrename.rename", "perm easyitemrename.lore", "perm easyitemrename.copyrename",
			"perm easyitemrename.pasterename", "perm easyitemrename.copylore", "perm easyitemrename.pastelore");
		return server;
	}
	
	private ItemMeta meta(TestServer server) {
		// getItemMeta hands back a copy, so reading it here never changes the held item.
		return server.game.getPlayer().getItemInHand().getItemMeta();
	}
}
