/*
 * Handles the reload command. A sender with the reload permission who gives no arguments makes the
 * plugin re-read its config and gets a success message. Extra arguments, or a missing permission,
 * each get a configured message and a false return. Each reply is built by looking up a message
 * path in the config, adding the configured prefix and a space, and translating '&' color codes.
 */
package com.garsania.easyitemrename.commands;

import com.garsania.easyitemrename.Main;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;

public class Reload implements CommandExecutor {

	// Required variable for plugin
	private Main plugin;

	// Command variables
	private String rPerm;
	/**
	 * These fields hold config paths, not message text, so the text is read at send time and
	 * follows a reload.
	 */
	private String noPermission;
	private String reload;
	private String invalidSyntax;

	// Command constructor
	public Reload(Main instance) {

		this.plugin = instance;

		// Permissions
		this.rPerm = "easyitemrename.reload";

		// Config paths
		this.noPermission = "Messages.No-Permission";
		this.reload = "Messages.Reload-Success";
		this.invalidSyntax = "Messages.Reload-Failure";
	}

	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String label,
							 String[] args) {

		if (sender.hasPermission(rPerm)) {
			if (args.length == 0) {

				// Reloading first means the success message comes from the freshly loaded config.
				plugin.reloadConfig();
				sender.sendMessage(getString(reload));
				return true;

			} else {

				sender.sendMessage(getString(invalidSyntax));
				// Returning false lets Bukkit also show the command's usage text.
				return false;
			}
		} else {
			sender.sendMessage(getString(noPermission));
			return false;
		}
	}

	// Useful, reusable methods
	private String getString(String path) {
		// With prefix "&6[EIR]" and message "&aDone", this builds "&6[EIR] &aDone" before the '&'
		// codes become color codes.
		return color(getPrefix() + plugin.getConfig().getString(path));
	}

	private String getPrefix() {
		return plugin.getConfig().getString("Messages.Prefix") + " ";
	}

	private String color(String stringToColor) {
		return ChatColor.translateAlternateColorCodes('&', stringToColor);
	}
}
