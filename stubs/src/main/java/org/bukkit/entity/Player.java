// Stand-in for Bukkit's Player: one online player with a held item and experience levels.
package org.bukkit.entity;

import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.UUID;

import org.bukkit.Material;
import org.bukkit.OfflinePlayer;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.ItemStack;

public class Player extends CommandSender implements OfflinePlayer {
	private final String name;
	private final UUID uniqueId;
	private ItemStack itemInHand = new ItemStack(Material.AIR);
	private int level;

	// The UUID is derived from the name, as an offline-mode server does, so it survives a restart.
	public Player(String name, PrintStream out) {
		super(out, false);
		this.name = name;
		this.uniqueId = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
	}

	@Override
	public void sendMessage(String message) {
		super.sendMessage("[-> " + name + "] " + message);
	}

	public String getName() {
		return name;
	}

	@Override
	public UUID getUniqueId() {
		return uniqueId;
	}

	public ItemStack getItemInHand() {
		return itemInHand;
	}

	public void setItemInHand(ItemStack item) {
		itemInHand = item;
	}

	public int getLevel() {
		return level;
	}

	public void setLevel(int level) {
		this.level = level;
	}
}
