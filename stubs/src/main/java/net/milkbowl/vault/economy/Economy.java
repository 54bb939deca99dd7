// Stand-in for Vault's Economy: what an economy plug-in registers with the server.
package net.milkbowl.vault.economy;

import org.bukkit.OfflinePlayer;

public interface Economy {
	EconomyResponse withdrawPlayer(OfflinePlayer player, double amount);
}
