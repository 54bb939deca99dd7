/*
 * Handles a command that saves the lore of the held item so it can be pasted later. onCommand
 * checks the sender in order: a player, with the permission, no arguments, a held item that is not
 * air, and an item with lore. The first check that fails sends its configured message and returns
 * false. On success, makeFiles prepares the player's YAML file under the Data folder, and the lore
 * is flattened into one '&'-coded string under the CopiedLore key. That string is saved and echoed
 * back with a tip.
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

public class CopyLore implements CommandExecutor {
	
	private Main plugin;
	/**
	 * Player, item, meta and the file fields are overwritten on every onCommand call, so they only
	 * hold meaningful values during one run.
	 */
	private Player player;
	/**
	 * These hold config paths, not message text; getString reads the text at send time rather than
	 * caching it.
	 */
	private String cPerm, copyLoreAir, console, invalidSyntax, noPermission, copyLoreSuccess, copyLoreTip, copyLoreNone, copiedLore;
	private File dataFolder, playerFile;
	private YamlConfiguration playerConfig;
	private ItemStack item;
	private ItemMeta meta;
	
	public CopyLore(Main instance) {
		plugin = instance;
		cPerm = "easyitemrename.copylore";
		copyLoreAir = "Messages.CopyLore-Air";
		console = "Messages.Not-A-Player";
		invalidSyntax = "Messages.CopyLore-Failure";
		noPermission = "Messages.No-Permission";
		copyLoreSuccess = "Messages.CopyLore-Success";
		copyLoreTip = "Messages.CopyLore-Tip";
		copyLoreNone = "Messages.CopyLore-None";
	}
	
	public boolean onCommand(CommandSender sender, Command cmd, String s, String[] args) {
		if(sender instanceof Player) {
			player = (Player) sender;
			if(getPlayer().hasPermission(cPerm)) {
				if(args.length == 0) {
					if(playerIsNotHoldingAir()) {
						if(playerIsHoldingLoredItem()){
							if(makeFiles()) {
								// Loading the existing file before setting one key keeps any other
								// stored entry, such as CopiedName, when it is saved back.
								playerConfig = YamlConfiguration.loadConfiguration(playerFile);
								item = getPlayer().getItemInHand();
								meta = item.getItemMeta();
								// Every line is merged into one string joined by ", ": lines
								// "§aOne" and "Two" print as "[§aOne, Two]" and are stored as
								// "&aOne, Two".
								copiedLore = clean(meta.getLore().toString());
								playerConfig.set("CopiedLore", copiedLore);
								if(!save()) {
									return false;
								}
								// The stored string carries '&' codes, so it is colored again
								// before it goes into the message.
								getPlayer().sendMessage(getString(copyLoreSuccess).replace("%lore%", color(copiedLore)));
								getPlayer().sendMessage(getString(copyLoreTip));
								return true;
							}
							else {
								getPlugin().getLogger().warning("Uht oh - something went wrong; files could not get created!");
								return false;
							}
						}
						else {
							getPlayer().sendMessage(getString(copyLoreNone));
							return false;
						}
					}
					else {
						getPlayer().sendMessage(getString(copyLoreAir));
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
		// There is one file per player UUID, Data/<uuid>.yml, and the paste commands read the same
		// path.
		playerFile = new File(getFolder(), getPlayer().getUniqueId() + ".yml");
		if(!getFolder().exists()) {
			// The mkdir result is ignored; if the folder is still missing, createNewFile throws
			// and the method returns false.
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
		// Empty hands are detected by the AIR type, and this check has to run before
		// playerIsHoldingLoredItem, which reads the held item's meta.
		if(getPlayer().getItemInHand().getType() == Material.AIR) {
			return false;
		}
		else {
			return true;
		}
	}
	
	private boolean playerIsHoldingLoredItem() {
		// This relies on the air check having passed first, since it reads the held item's meta
		// directly.
		if(getPlayer().getItemInHand().getItemMeta().hasLore()) {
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
		// The prefix and message are joined before color translation, so '&' codes in either
		// apply; prefix "&6[EIR]" with "&aDone" gives a gold tag, a space, then green text.
		return color(getPrefix() + plugin.getConfig().getString(path));
	}
	
	private String getPrefix() {
		return getPlugin().getConfig().getString("Messages.Prefix") + " ";
	}
	
	private String color(String stringToColor) {
		return ChatColor.translateAlternateColorCodes('&', stringToColor);
	}
	
	// Strips the list brackets and turns section signs back into '&' color codes
	private String clean(String stringToClean) {
		// This expects the bracketed form that List.toString produces, which is at least two
		// characters even for an empty list ("[]" becomes "").
		stringToClean = stringToClean.substring(1, stringToClean.length() - 1).replace("§", "&");
		return stringToClean;
	}
	
}
