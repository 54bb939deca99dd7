/*
 * Handles a command that applies the lore saved by the copy command to the held item, or, given
 * the single argument "?", only shows the saved lore. Both paths first call playerFileExists,
 * which resolves Data/<uuid>.yml and requires a CopiedLore entry. They then load that file into
 * playerConfig, which getCopiedLore reads. Other arguments, a missing entry, an empty hand, a
 * missing permission or a non-player sender end with a configured message and false.
 */
package com.garsania.easyitemrename.commands;

import com.garsania.easyitemrename.Main;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class PasteLore implements CommandExecutor{
	
	private Main plugin;
	/**
	 * The player, file and item fields are reassigned on every call and only hold values for the
	 * call in progress.
	 */
	private Player player;
	private String pPerm, pasteLoreAir, console, invalidSyntax, noPermission, pasteLoreSuccess, pasteLoreNone, pasteLoreCurrent, copiedLore;
	private File dataFolder, playerFile;
	private YamlConfiguration playerConfig;
	private ItemStack item;
	private ItemMeta meta;
	
	public PasteLore(Main instance) {
		plugin = instance;
		pPerm = "easyitemrename.pasteLore";
		pasteLoreAir = "Messages.PasteLore-Air";
		console = "Messages.Not-A-Player";
		invalidSyntax = "Messages.PasteLore-Failure";
		noPermission = "Messages.No-Permission";
		pasteLoreSuccess = "Messages.PasteLore-Success";
		pasteLoreNone = "Messages.PasteLore-None";
		pasteLoreCurrent = "Messages.PasteLore-Current";
	}
	
	public boolean onCommand(CommandSender sender, Command cmd, String s, String[] args) {
		if(sender instanceof Player) {
			player = (Player) sender;
			if(getPlayer().hasPermission(pPerm)) {
				if(args.length == 0) {
					if(playerIsNotHoldingAir()) {
						// playerFileExists has to run before the load, since it is what sets
						// playerFile.
						if(playerFileExists()){
							playerConfig = YamlConfiguration.loadConfiguration(playerFile);
							item = getPlayer().getItemInHand();
							meta = item.getItemMeta();
							// getCopiedLore also sets copiedLore, which the message below uses.
							// The whole stored string becomes one lore line, so lore copied as
							// "One, Two" pastes as the single line "One, Two".
							meta.setLore(getCopiedLore());
							item.setItemMeta(meta);
							getPlayer().sendMessage(getString(pasteLoreSuccess).replace("%lore%", copiedLore));
							return true;
						}
						else {
							getPlayer().sendMessage(getString(pasteLoreNone));
							return false;
						}
					}
					else {
						getPlayer().sendMessage(getString(pasteLoreAir));
						return false;
					}
				}
				else if(args.length == 1 && args[0].equals("?")) {
					if(playerFileExists()){
						playerConfig = YamlConfiguration.loadConfiguration(playerFile);
						// getCopiedLore returns a one-element list whose toString is "[text]", and
						// the substring strips those brackets, so a saved "One, Two" is shown as
						// "One, Two".
						getPlayer().sendMessage(getString(pasteLoreCurrent).replace("%lore%", getCopiedLore().toString().substring(1, getCopiedLore().toString().length() - 1)));
						return true;
					}
					else {
						getPlayer().sendMessage(getString(pasteLoreNone));
						return false;
					}
				}
				else {
					getPlayer().sendMessage(getString(invalidSyntax));
					return false;
				}
			}
			else {
				getPlayer().sendMessage(getString(noPermission));
				return false;
			}
		}
		else {
			sender.sendMessage(getString(console));
			return false;
		}
	}
	
	private boolean playerFileExists() {
		dataFolder = new File(getPlugin().getDataFolder(), "Data");
		playerFile = new File(getFolder(), getPlayer().getUniqueId() + ".yml");
		if(!getFolder().exists()) {
			// The Data folder is created here even though this path only reads.
			getFolder().mkdir();
		}
		if(!getFile().exists()){
			// A missing file means nothing was copied yet, which the caller reports with the
			// PasteLore-None message.
			return false;
		}
		else {
			// The file is shared with copied names, so it may hold no copied lore
			return YamlConfiguration.loadConfiguration(playerFile).getString("CopiedLore") != null;
		}
		
	}
	
	private boolean playerIsNotHoldingAir() {
		if(getPlayer().getItemInHand().getType() == Material.AIR) {
			return false;
		}
		else {
			return true;
		}
	}
	
	private Main getPlugin() {
		return plugin;
	}
	
	private Player getPlayer() {
		return player;
	}
	
	private File getFolder() {
		return dataFolder;
	}
	
	private File getFile() {
		return playerFile;
	}
	
	private String getString(String path) {
		return color(getPrefix() + plugin.getConfig().getString(path));
	}
	
	private String getPrefix() {
		return getPlugin().getConfig().getString("Messages.Prefix") + " ";
	}
	
	private String color(String stringToColor) {
		return ChatColor.translateAlternateColorCodes('&', stringToColor);
	}
	
	/**
	 * Translates the stored '&' codes and keeps the result in copiedLore for the messages.
	 */
	private List<String> getCopiedLore() {
		List<String> lore = new ArrayList<String>();
		// The value is only read after playerFileExists confirmed the CopiedLore key is present.
		copiedLore = color(playerConfig.getString("CopiedLore"));
		lore.add(copiedLore);
		return lore;
	}
}
