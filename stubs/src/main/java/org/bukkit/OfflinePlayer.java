// Stand-in for Bukkit's OfflinePlayer: the player an economy charges.
package org.bukkit;

import java.util.UUID;

public interface OfflinePlayer {
	UUID getUniqueId();
}
