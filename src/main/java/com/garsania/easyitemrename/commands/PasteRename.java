/*
 * Handles a command that sets the held item's display name to the one saved by the copy command,
 * or, given the single argument "?", only shows the saved name. Both paths call playerFileExists
 * to resolve Data/<uuid>.yml and require a CopiedName entry before loading the file into
 * playerConfig. getCopiedName turns the saved '&' codes into colors and keeps the result in name,
 * which the success message reuses. Other arguments or failed checks send the configured message
 * and return false.
 */
package com.garsania.easyitemrename.commands;

import com.garsania.easyitemrename.Main;

import java.io.File;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class PasteRename implements CommandExecutor{
	
	private Main plugin;
	private Player player;
	/**
	 * name is filled by getCopiedName and read by the success message in the same call.
	 */
	private String pPerm, pasteRenameAir, console, invalidSyntax, noPermission, pasteRenameSuccess, pasteRenameNone, pasteRenameCurrent, name;
	private File dataFolder, playerFile;
	private YamlConfiguration playerConfig;
	private ItemStack item;
	private ItemMeta meta;
	
	public PasteRename(Main instance) {
		plugin = instance;
		pPerm = "easyitemrename.pasterename";
		pasteRenameAir = "Messages.PasteRename-Air";
		console = "Messages.Not-A-Player";
		invalidSyntax = "Messages.PasteRename-Failure";
		noPermission = "Messages.No-Permission";
		pasteRenameSuccess = "Messages.PasteRename-Success";
		pasteRenameNone = "Messages.PasteRename-None";
		pasteRenameCurrent = "Messages.PasteRename-Current";
	}
	
	public boolean onCommand(CommandSender sender, Command cmd, String s, String[] args) {
		if(sender instanceof Player) {
			player = (Player) sender;
			if(getPlayer().hasPermission(pPerm)) {
				if(args.length == 0) {
					if(playerIsNotHoldingAir()) {
						// This check also sets playerFile, so it must come before the load below.
						if(playerFileExists()){
							playerConfig = YamlConfiguration.loadConfiguration(playerFile);
							item = getPlayer().getItemInHand();
							meta = item.getItemMeta();
							// A saved "&cSword" becomes a red "Sword" display name.
							meta.setDisplayName(getCopiedName());
							item.setItemMeta(meta);
							// name already holds the colored value because getCopiedName ran on
							// the line above.
							getPlayer().sendMessage(getString(pasteRenameSuccess).replace("%name%", name));
							return true;
						}
						else {
							getPlayer().sendMessage(getString(pasteRenameNone));
							return false;
						}
					}
					else {
						getPlayer().sendMessage(getString(pasteRenameAir));
						return false;
					}
				}
				else if(args.length == 1 && args[0].equals("?")) {
					if(playerFileExists()){
						playerConfig = YamlConfiguration.loadConfiguration(playerFile);
						// The "?" path does not look at the held item, so it works with an empty
						// hand.
						getPlayer().sendMessage(getString(pasteRenameCurrent).replace("%name%", getCopiedName()));
						return true;
					}
					else {
						getPlayer().sendMessage(getString(pasteRenameNone));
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
		// This is the same UUID-named file that the copy commands write.
		playerFile = new File(getFolder(), getPlayer().getUniqueId() + ".yml");
		if(!getFolder().exists()) {
			getFolder().mkdir();
		}
		if(!getFile().exists()){
			// With no file, nothing has been copied yet, and the PasteRename-None message follows.
			return false;
		}
		else {
			// The file is shared with copied lore, so it may hold no copied name
			return YamlConfiguration.loadConfiguration(playerFile).getString("CopiedName") != null;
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
	
	private String getCopiedName() {
		// This assigns and returns in one step, so every call refreshes name.
		return name = color(playerConfig.getString("CopiedName"));
	}
}
