// Stand-in for an economy plug-in that Vault hands on: one balance a player, kept in memory.
package standin;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.milkbowl.vault.economy.Economy;
import net.milkbowl.vault.economy.EconomyResponse;

import org.bukkit.OfflinePlayer;

public class Bank implements Economy {
	private final Map<UUID, Double> balances = new HashMap<>();

	// Takes the amount when the balance covers it, and refuses otherwise.
	@Override
	public EconomyResponse withdrawPlayer(OfflinePlayer player, double amount) {
		double balance = getBalance(player);
		if (balance < amount) {
			return new EconomyResponse(false);
		}
		balances.put(player.getUniqueId(), balance - amount);
		return new EconomyResponse(true);
	}

	public double getBalance(OfflinePlayer player) {
		return balances.getOrDefault(player.getUniqueId(), 0.0);
	}

	public void setBalance(OfflinePlayer player, double balance) {
		balances.put(player.getUniqueId(), balance);
	}
}
