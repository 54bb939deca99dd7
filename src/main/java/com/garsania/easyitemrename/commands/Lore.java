/*
 * Handles a command that replaces the lore of the held item with one line built from the command
 * arguments, optionally charging the player first. After the player, permission, argument and air
 * checks, the arguments are joined and colored. Settings.Currency then picks the charge: "money"
 * withdraws through the Vault economy, "experience" removes levels, and any other value charges
 * nothing. Only a successful charge or the bypass permission reaches loreItem, which writes the
 * lore, reports it and logs the old and new first lines. The working fields are reused across
 * calls, so each call resets them before use.
 */
package com.garsania.easyitemrename.commands;

import com.garsania.easyitemrename.Logger;
import com.garsania.easyitemrename.Main;

import java.util.ArrayList;
import java.util.List;

import net.milkbowl.vault.economy.EconomyResponse;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class Lore implements CommandExecutor {
	
	private Main plugin;
	private String lPerm, newLore, loreSuccess, loreAir, console, invalidSyntax, noPermission, amount, transactionSuccess, transactionFailure, bPerm, currency, experience, currencyPath;
	private Player player;
	private ItemStack item;
	private ItemMeta meta;
	private Logger log;
	private EconomyResponse response;
	private int x;
	/**
	 * oldLore holds the item's previous lore for logging; resetLore empties it at the start of
	 * each call.
	 */
	private List<String> oldLore;
	private List<String> lore;
	
	public Lore(Main instance) {
		plugin = instance;
		lPerm = "easyitemrename.lore";
		bPerm = "easyitemrename.bypass.lore";
		loreSuccess = "Messages.Lore-Success";
		loreAir = "Messages.Lore-Air";
		console = "Messages.Not-A-Player";
		invalidSyntax = "Messages.Lore-Failure";
		noPermission = "Messages.No-Permission";
		amount = "Settings.Cost-To-Lore";
		experience = "Settings.Experience-To-Lore";
		transactionSuccess = "Messages.Transaction-Success";
		transactionFailure = "Messages.Transaction-Failure";
		currencyPath = "Settings.Currency";
		log = new Logger(plugin);
		oldLore = new ArrayList<String>();
	}
	
	public boolean onCommand(CommandSender sender, Command cmd, String s, String[] args) {
		if(sender instanceof Player) {
			player = (Player) sender;
			if(player.hasPermission(lPerm)) {
				if(args.length != 0) {
					if(playerIsNotHoldingAir()){
						item = player.getItemInHand();
						// This has to come before add, which appends onto newLore; without it,
						// text from the previous call would lead the new line.
						resetLore();
						add(args);
						newLore = color(newLore);
						// Currency is read from config on every call and matched ignoring case, so
						// "Money" also selects the economy.
						if(getCurrency().equalsIgnoreCase("money")){
							if(vaultExists()){
								if(takeMoney()){
									loreItem();
									return true;
								}
								else {
									return false;
								}
							}
							else {
								// With no Vault plugin, the config is switched to experience and
								// saved, and this attempt ends without touching the item; later
								// calls charge experience.
								setToExperience();
								return false;
							}
						}
						else if(getCurrency().equalsIgnoreCase("experience")){
							if(takeExperience()){
								loreItem();
								return true;
							}
							else{
								return false;
							}
						}
						else {
							// Any other currency value lores the item for free.
							loreItem();
							return true;
						}
					}
					else {
						player.sendMessage(getString(loreAir));
						return false;
					}
				}
				else {
					player.sendMessage(getString(invalidSyntax));
					return false;
				}
			}
			else {
				player.sendMessage(getString(noPermission));
				return false;
			}
		}
		else {
			sender.sendMessage(getString(console));
			return false;
		}
	}
	
	private int getInt(String pathToInt) {
		return plugin.getConfig().getInt(pathToInt);
	}
	
	private String getString(String path) {
		return color(getPrefix() + plugin.getConfig().getString(path));
	}
	
	private String getBareString(String path) {
		return plugin.getConfig().getString(path);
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
	
	private boolean playerIsNotHoldingAir() {
		if(player.getItemInHand().getType() == Material.AIR) {
			return false;
		}
		else {
			return true;
		}			
	}
	
	private void resetLore() {
		newLore = "";
		if(!oldLore.isEmpty()) {
			oldLore.clear();
		}
	}
	
	private void loreItem() {
		meta = item.getItemMeta();
		if(meta.hasLore()) {
			oldLore = meta.getLore();
		}
		lore = new ArrayList<String>();
		// Only this one line is set, so all previous lore lines are replaced, not appended to.
		lore.add(ChatColor.RESET + newLore);
		meta.setLore(lore);
		item.setItemMeta(meta);
		player.sendMessage(getString(loreSuccess).replace("%lore%", newLore));
		// oldLore is still empty here when the item had no lore, because resetLore cleared it.
		if(oldLore.size() == 0) {
			log.logLore(player.getName(), item.getType(), null, newLore);
		}
		else {
			// Only the first previous line is logged, even if the item had several.
			log.logLore(player.getName(), item.getType(), oldLore.get(0), newLore);
		}
	}
	
	// Joins the arguments into the new lore line, separated by single spaces
	private void add(String[] args) {
		// For example, args ["&aHello", "world"] build "&aHello world"; the last argument gets no
		// trailing space.
		for(x = 0; x < args.length; x++) {
			if(x == (args.length - 1)) {
				newLore = newLore + args[x];
			}
			else {
				newLore = newLore + args[x] + " ";
			}
		}
	}
	
	private void setToExperience() {
		plugin.getConfig().set(currencyPath, "experience");
		plugin.getLogger().warning("Currency was set to \"money\" but Vault was not found! Setting currency to \"experience\" for the new currency");
		plugin.saveConfig();
		player.sendMessage(color(getPrefix() + "&4Error: &cWe're sorry, something went wrong. Try again!"));
	}
	
	private boolean vaultExists(){
		// This only checks that a plugin named Vault is loaded.
		if(plugin.getServer().getPluginManager().getPlugin("Vault") != null){
			return true;
		}
		else {
			return false;
		}
	}
	
	private boolean takeMoney(){
		// Holders of the bypass permission skip the charge and get no transaction message.
		if(player.hasPermission(bPerm)) {
			return true;
		}
		else {
			// The cost is read with getInt, so a missing Settings.Cost-To-Lore key reads as 0.
			response = plugin.econ.withdrawPlayer(player, getInt(amount));
			if(response.transactionSuccess()){
				// The money message drops " %currency%" together with its leading space; "Paid
				// $%cost% %currency%" with a cost of 50 becomes "Paid $50".
				player.sendMessage(getString(transactionSuccess).replace("%cost%", String.valueOf(getInt(amount))).replace(" %currency%", ""));				
				return true;
			}
			else {
				player.sendMessage(getString(transactionFailure).replace("%cost%", String.valueOf(getInt(amount))).replace(" %currency%", ""));
				return false;
			}
		}
	}
	
	private boolean takeExperience() {
		if(player.hasPermission(bPerm)) {
			return true;
		}
		else {
			// Having exactly enough levels is accepted; with 5 levels and a cost of 5, the player
			// ends at level 0.
			if(player.getLevel() >= getInt(experience)) {
				player.setLevel(player.getLevel() - getInt(experience));
				// Here "$%cost%" is replaced including the dollar sign, so "Paid $%cost%
				// %currency%" with a cost of 5 reads "Paid 5 experience levels".
				player.sendMessage(getString(transactionSuccess).replace("$%cost%", String.valueOf(getInt(experience))).replace("%currency%", "experience levels"));
				return true;
			}
			else {
				player.sendMessage(getString(transactionFailure).replace("$%cost%", String.valueOf(getInt(experience))).replace("%currency%", "experience levels"));
				return false;
			}
		}
	}
}
