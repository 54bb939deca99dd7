/*
 * Renames the item a player holds to the joined command arguments, charging for it first according
 * to the configured currency. onCommand stores the player, the held item and the built name in
 * fields that the helper methods then read, so the name must be reset and built before the charge
 * and the rename. A currency of "money" withdraws a configured amount through the plugin's economy
 * when Vault is loaded; without Vault it switches the saved config to "experience" and aborts.
 * "experience" subtracts levels, and any other value renames for free. Holders of the bypass
 * permission skip payment, and each rename is passed to the plugin's logger with the old and new
 * names.
 */
package com.garsania.easyitemrename.commands;

import com.garsania.easyitemrename.Logger;
import com.garsania.easyitemrename.Main;

import net.milkbowl.vault.economy.EconomyResponse;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class Rename implements CommandExecutor {

	// Required variable for plugin
	private Main plugin;

	// Command variables
	private String rPerm;
	/**
	 * Built by add from the arguments, after resetName empties it.
	 */
	private String newName;
	private String oldName;
	private String renameSuccess;
	private String renameAir;
	private String console;
	private String invalidSyntax;
	private String noPermission;
	private String amount;
	private String transactionSuccess;
	private String transactionFailure;
	private String bPerm;
	/**
	 * Refreshed from the config each time getCurrency is called.
	 */
	private String currency;
	private String experience;
	private String currencyPath;
	/**
	 * Per-command state set in onCommand and read by the helpers, so it always holds values from
	 * the latest invocation.
	 */
	private Player player;
	private ItemStack item;
	private ItemMeta meta;
	private Logger log;
	private EconomyResponse response;

	// Loop index used when joining arguments
	private int x;

	// Command constructor
	public Rename(Main instance) {

		// Required
		this.plugin = instance;

		// Permissions
		this.rPerm = "easyitemrename.rename";
		this.bPerm = "easyitemrename.bypass.rename";

		// Config paths
		this.renameSuccess = "Messages.Rename-Success";
		this.renameAir = "Messages.Rename-Air";
		this.console = "Messages.Not-A-Player";
		this.invalidSyntax = "Messages.Rename-Failure";
		this.noPermission = "Messages.No-Permission";
		this.amount = "Settings.Cost-To-Rename";
		this.experience = "Settings.Experience-To-Rename";
		this.transactionSuccess = "Messages.Transaction-Success";
		this.transactionFailure = "Messages.Transaction-Failure";
		this.currencyPath = "Settings.Currency";

		this.log = new Logger(plugin);
	}

	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String label,
			String[] args) {

		if (sender instanceof Player) {
			player = (Player) sender;

			if (player.hasPermission(rPerm)) {

				// If there are no arguments after /<command>
				if (args.length == 0) {
					player.sendMessage(getString(invalidSyntax));
					return false;
				}

				// If a player tries to rename AIR, nice try ;)
				if (playerIsNotHoldingAir()) {

					// Basics
					item = player.getItemInHand();
					// add appends to the field, so the name left from the previous command must be
					// cleared first.
					resetName();
					add(args);
					// Codes are translated once here, so the name that is stored, shown and logged
					// already carries color codes.
					newName = color(newName);

					// Currency specific steps
					if (getCurrency().equalsIgnoreCase("money")) {

						// Without Vault the money path cannot run.
						if (vaultExists()) {

							if (takeMoney()) {
								renameItem();
								return true;
							} else {
								return false;
							}
						} else {
							// This attempt fails, but the saved config now says experience, so the
							// next attempt charges levels.
							setToExperience();
							return false;
						}

					} else if (getCurrency().equalsIgnoreCase("experience")) {

						if (takeExperience()) {
							renameItem();
							return true;
						} else {
							return false;
						}

					} else {
						// An unrecognised currency value renames without charging.
						renameItem();
						return true;
					}

				} else {
					player.sendMessage(getString(renameAir));
					return false;
				}

			} else {
				player.sendMessage(getString(noPermission));
				return false;
			}

		} else {
			// If the command is sent from the console
			sender.sendMessage(getString(console));
			return false;
		}
	}

	// --------------------------------------------------//
	// Reusable, annoying to type methods
	// --------------------------------------------------//

	private int getInt(String pathToInt) {
		// Bukkit returns 0 for a missing or non-numeric path.
		return plugin.getConfig().getInt(pathToInt);
	}

	private String getString(String pathToString) {
		return color(getPrefix() + plugin.getConfig().getString(pathToString));
	}

	private String getBareString(String pathToString) {
		return plugin.getConfig().getString(pathToString);
	}

	private String getPrefix() {
		return plugin.getConfig().getString("Messages.Prefix") + " ";
	}

	private String getCurrency() {
		currency = getBareString(currencyPath);
		return currency;
	}

	private String color(String stringToColor) {
		return ChatColor.translateAlternateColorCodes('&', stringToColor);
	}

	// --------------------------------------------------//
	// Additional Methods
	// --------------------------------------------------//

	private boolean playerIsNotHoldingAir() {
		if (player.getItemInHand().getType() == Material.AIR) {
			return false;
		} else {
			return true;
		}
	}

	private void resetName() {
		newName = "";
		oldName = "";
	}

	private void renameItem() {

		meta = item.getItemMeta();
		oldName = meta.getDisplayName();

		// The name starts with a reset code, followed by the player's own codes.
		meta.setDisplayName(ChatColor.RESET + newName);
		item.setItemMeta(meta);
		// %name% in the success message becomes the colored new name.
		player.sendMessage(getString(renameSuccess).replace("%name%", newName));

		log.logRename(player.getName(), item.getType(), oldName, newName);
	}

	private void add(String[] args) {
		// Arguments ["Big", "Sword"] give "Big Sword": a space follows every argument except the
		// last.
		for (x = 0; x < args.length; x++) {

			if (x == (args.length - 1)) {
				newName += args[x];
			} else {
				newName += args[x] + " ";
			}
		}
	}

	private void setToExperience() {

		// saveConfig writes the switch to disk, so it survives a reload.
		plugin.getConfig().set(currencyPath, "experience");
		plugin.getLogger()
				.warning(
						"Currency was set to \"money\" but Vault was not found! Setting currency to \"experience\" for the new currency");
		plugin.saveConfig();
		player.sendMessage(color(getPrefix()
				+ "&4Error: &cWe're sorry, something went wrong. Try again!"));
	}

	private boolean vaultExists() {

		// Vault is detected only by a plugin registered under that name; the economy object itself
		// comes from plugin.econ.
		if (plugin.getServer().getPluginManager().getPlugin("Vault") != null) {
			return true;
		}
		return false;
	}

	private boolean takeMoney() {

		// Bypass holders are neither charged nor sent a transaction message.
		if (this.player.hasPermission(bPerm)) {
			return true;
		}

		// The cost is read as an int from the config, and the response decides which message is
		// sent.
		response = plugin.econ.withdrawPlayer(this.player, getInt(amount));

		if (response.transactionSuccess()) {

			// %cost% becomes the amount and " %currency%", with its leading space, is removed, so
			// "Paid $%cost% %currency%" with cost 50 reads "Paid $50".
			player.sendMessage(getString(transactionSuccess)
					.replace("%cost%", String.valueOf(getInt(amount)))
					.replace(" %currency%", ""));

			return true;

		} else {

			player.sendMessage(getString(transactionFailure)
					.replace("%cost%", String.valueOf(getInt(amount)))
					.replace(" %currency%", ""));

			return false;
		}
	}

	private boolean takeExperience() {

		if (this.player.hasPermission(bPerm)) {
			return true;
		}

		// Only whole levels are compared and removed; a player with exactly the required level
		// drops to zero.
		if (this.player.getLevel() >= getInt(experience)) {

			this.player.setLevel(this.player.getLevel() - getInt(experience));

			// Here "$%cost%", dollar sign included, is replaced, and %currency% becomes
			// "experience levels"; for cost 5, "$%cost% %currency%" reads "5 experience levels".
			player.sendMessage(getString(transactionSuccess)
					.replace("$%cost%", String.valueOf(getInt(experience)))
					.replace("%currency%", "experience levels"));

			return true;

		} else {

			player.sendMessage(getString(transactionFailure)
					.replace("$%cost%", String.valueOf(getInt(experience)))
					.replace("%currency%", "experience levels"));

			return false;
		}
	}
}
