/*
 * Handles a command that saves the custom display name of the held item for later pasting. The
 * checks run in a fixed order: a player sender, the permission, no arguments, a held item that is
 * not air, then a display name. Each failure sends its configured message and returns false. On
 * success, makeFiles prepares the player's Data/<uuid>.yml file and the name is stored under
 * CopiedName with section signs turned into '&' codes. The file is then saved, and the player gets
 * a success message and a tip.
 */
package com.garsania.easyitemrename.commands;

import com.garsania.easyitemrename.Main;

import java.io.File;
import java.io.IOException;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class CopyRename implements CommandExecutor {
	
	private Main plugin;
	/**
	 * These fields are rewritten on each onCommand call and only describe the call in progress.
	 */
	private Player player;
	/**
	 * Message fields are config paths, resolved through getString whenever a message is sent.
	 */
	private String cPerm, copyRenameAir, console, invalidSyntax, noPermission, copyRenameSuccess, copyRenameTip, copyRenameNone, name;
	private File dataFolder, playerFile;
	private YamlConfiguration playerConfig;
	private ItemStack item;
	private ItemMeta meta;
	
	public CopyRename(Main instance) {
		plugin = instance;
		cPerm = "easyitemrename.copyrename";
		copyRenameAir = "Messages.CopyRename-Air";
		console = "Messages.Not-A-Player";
		invalidSyntax = "Messages.CopyRename-Failure";
		noPermission = "Messages.No-Permission";
		copyRenameSuccess = "Messages.CopyRename-Success";
		copyRenameTip = "Messages.CopyRename-Tip";
		copyRenameNone = "Messages.CopyRename-None";
	}
	
	public boolean onCommand(CommandSender sender, Command cmd, String s, String[] args) {
		if(sender instanceof Player) {
			player = (Player) sender;
			if(getPlayer().hasPermission(cPerm)) {
				if(args.length == 0) {
					if(playerIsNotHoldingAir()) {
						if(playerIsHoldingRenamedItem()){
							if(makeFiles()) {
								// The existing file is loaded first, so a CopiedLore entry already
								// in it survives the save.
								playerConfig = YamlConfiguration.loadConfiguration(playerFile);
								item = getPlayer().getItemInHand();
								meta = item.getItemMeta();
								// Storing '&' in place of the section sign lets the paste command
								// re-color the value; a name "§cSword" is saved as "&cSword".
								name = meta.getDisplayName().replace("§", "&");
								playerConfig.set("CopiedName", name);
								if(!save()) {
									return false;
								}
								// The message uses the raw display name, which still carries its
								// section-sign colors, so no re-coloring is needed.
								getPlayer().sendMessage(getString(copyRenameSuccess).replace("%name%", meta.getDisplayName()));
								getPlayer().sendMessage(getString(copyRenameTip));
								return true;
							}
							else {
								getPlugin().getLogger().warning("Uht oh - something went wrong; files could not get created!");
								return false;
							}
						}
						else {
							getPlayer().sendMessage(getString(copyRenameNone));
							return false;
						}
					}
					else {
						getPlayer().sendMessage(getString(copyRenameAir));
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
	
	/**
	 * Sets dataFolder and playerFile, which the later load and save rely on, so it must run first.
	 * A creation error is printed and gives false.
	 */
	private boolean makeFiles() {
		dataFolder = new File(getPlugin().getDataFolder(), "Data");
		// The file is named by the player's UUID and shared with the lore commands under the same
		// Data folder.
		playerFile = new File(getFolder(), getPlayer().getUniqueId() + ".yml");
		if(!getFolder().exists()) {
			// If this mkdir fails, createNewFile throws and makeFiles returns false.
			getFolder().mkdir();
		}
		if(!getFile().exists()){
			try {
				getFile().createNewFile();
			}
			catch (IOException e) {
				e.printStackTrace();
				return false;
			}
		}
		return true;
	}
	
	private boolean playerIsNotHoldingAir() {
		// This has to run before playerIsHoldingRenamedItem, which reads the meta of the held
		// item.
		if(getPlayer().getItemInHand().getType() == Material.AIR) {
			return false;
		}
		else {
			return true;
		}
	}
	
	private boolean playerIsHoldingRenamedItem() {
		// An item without a custom name fails here, so getDisplayName is only read when a name is
		// set.
		if(getPlayer().getItemInHand().getItemMeta().hasDisplayName()) {
			return true;
		}
		else {
			return false;
		}
	}
	
	/**
	 * A save error is printed and gives false, so no success message is sent.
	 */
	private boolean save() {
		try {
			playerConfig.save(playerFile);
			return true;
		}
		catch (IOException e) {
			e.printStackTrace();
			return false;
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
		// The prefix and the message text are colored together, e.g. "&6[EIR]" plus "&aDone" gives
		// a gold tag, a space and green text.
		return color(getPrefix() + plugin.getConfig().getString(path));
	}
	
	private String getPrefix() {
		return getPlugin().getConfig().getString("Messages.Prefix") + " ";
	}
	
	private String color(String stringToColor) {
		return ChatColor.translateAlternateColorCodes('&', stringToColor);
	}
}
