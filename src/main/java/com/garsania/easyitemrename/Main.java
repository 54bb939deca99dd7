/*
 * Starts the plugin: on enable it hooks into Vault's economy when one is available, writes
 * config.yml with a header and defaults, binds the seven commands to their executor classes, and
 * starts metrics. Order matters, since the currency picked while hooking Vault becomes the default
 * for Settings.Currency when the config is set up. The econ and currency fields are public and
 * shared with the command executors built from this instance.
 */
package com.garsania.easyitemrename;

import com.garsania.easyitemrename.commands.CopyLore;
import com.garsania.easyitemrename.commands.CopyRename;
import com.garsania.easyitemrename.commands.Lore;
import com.garsania.easyitemrename.commands.PasteLore;
import com.garsania.easyitemrename.commands.PasteRename;
import com.garsania.easyitemrename.commands.Reload;
import com.garsania.easyitemrename.commands.Rename;

import java.io.IOException;

import net.milkbowl.vault.economy.Economy;

import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.RegisteredServiceProvider;
import org.bukkit.plugin.java.JavaPlugin;

public class Main extends JavaPlugin{

	
	/**
	 * Stays null when Vault is missing or no economy provider is registered; it is set only at the
	 * end of setupVault.
	 */
	public Economy econ = null;
	/**
	 * Keeps "none" only if Vault is installed but has no economy registration; setupVault changes
	 * it in every other case.
	 */
	public String currency = "none";
	
	/**
	 * Read as the object is built, so getMessage can report the plugin's name and version.
	 */
	private PluginDescriptionFile pdf = this.getDescription();
	
	public void onEnable(){
		// Must run before setupConfig, because addDefaults reads the currency this call chooses.
		setupVault();
		setupConfig();
		addCommands();
		setupMetrics();
		getLogger().info(getMessage("enabled"));
	}
	
	public void onDisable(){
		// Only logs a line; no state is saved or released here.
		getLogger().info(getMessage("disabled"));
		
	}
	
	//Sets up metrics to gather and send statistics
	private void setupMetrics(){
		try{
	        // If the constructor or start throws IOException, the trace is only printed and
	        // enabling carries on.
	        Metrics metrics = new Metrics(this);
	        metrics.start();
	    } catch (IOException e) {
	    	e.printStackTrace();
	    }
	}
	
	//Initiates Vault
	private boolean setupVault(){
		// Without Vault no money can be charged, so experience becomes the default currency.
		if (getServer().getPluginManager().getPlugin("Vault") == null) {
			getLogger().info("Vault was not found! Players can not be charged in-game money when using EasyItemRename.");
			setCurrency("experience");
			return false;
	    }
		RegisteredServiceProvider<Economy> rsp = getServer().getServicesManager().getRegistration(net.milkbowl.vault.economy.Economy.class);
		// Vault is present but nothing registered an economy, so currency stays "none" and econ
		// stays null.
		if (rsp == null) {
			return false;
		}
		getLogger().info("Hooked into Vault");
		setCurrency("money");
		econ = rsp.getProvider();
		// Returns false even after a registration if the provider itself is null.
		return econ != null;
	}
	
	//Calls the methods that set up the configuration file
	private void setupConfig(){
		addHeader();
		addDefaults();
		// Saving after headers and defaults are set writes both into config.yml.
		saveConfig();
	}
	
	//Creates the header comments
	private void addHeader(){
		final String eol = "\n";
		getConfig().options().header("Currency ## Type of cost for using either /rename or /lore (Available types: Money, Experience, and None)." + eol
			+ "Cost-To-Rename ## Cost to use /rename (Currency must be set to Money)." + eol
			+ "Cost-To-Lore ## Cost to use /lore (Currency must be set to Money)." + eol
			+ "Experience-To-Rename ## Experience to use /rename (Currency must be set to Experience)." + eol
			+ "Experience-To-Lore ## Experience to use /lore (Currency must be set to Experience)." + eol
			+ "Prefix ## Message that appears before all other messages." + eol 
			+ "Rename-Success ## Message that gets sent to the player that successfully renames an item (%name% = the player's new item name)." + eol
			+ "Rename-Failure ## Message that gets sent to the player that does not successfully rename an item." + eol
			+ "Rename-Air ## Message that gets sent to the player that tries to rename air." + eol
			+ "Lore-Success ## Message that gets sent to the player that successfully lores an item (%lore% = the player's new item lore)." + eol
			+ "Lore-Failure ## Message that gets sent to the player that does not successfully lore an item." + eol
			+ "Lore-Air ## Message that gets sent to the player that tries to lore air." + eol 
			+ "Reload-Success ## Message that gets sent to the player that successfully reloads the config.yml file." + eol
			+ "Reload-Failure ## Message that gets sent to the player that does not successfully reload the config.yml file." + eol
			+ "Transaction-Success ## Message that gets sent to the player that has a successful transaction using either /rename or /lore (Currency must be set to either Money or Experience)." + eol
			+ "Transaction-Failure ## Message that gets sent to the player that does not have a successful transaction using either /rename or /lore (Currency must be set to either Money or Experience)." + eol
			+ "Not-A-Player ## Message that gets sent to the console when it tries to use either /rename or /lore." + eol
			+ "No-Permission ## Message that gets sent to the player that does not have permission to either /rename, /lore, or /easyitemrenamereload." + eol
		);
		// Without this, the header text set above would not be written into the saved file.
		getConfig().options().copyHeader(true);
	}
	
	//defines the default configuration file
	private void addDefaults(){
		// Uses the currency chosen in setupVault, so a new config.yml gets "experience", "money"
		// or "none" to match the server.
		getConfig().addDefault("Settings.Currency", currency);
		getConfig().addDefault("Settings.Cost-To-Rename", 1000);
		getConfig().addDefault("Settings.Cost-To-Lore", 1000);
		getConfig().addDefault("Settings.Experience-To-Rename", 5);
		getConfig().addDefault("Settings.Experience-To-Lore", 5);
		
		// Colour codes use '&', and placeholders such as %name%, %lore%, %cost% and %currency%
		// stay literal in these defaults.
		getConfig().addDefault("Messages.Prefix", "&8[&6EasyItemRename&8]");
		getConfig().addDefault("Messages.Rename-Success", "&aSuccessfully renamed to &r%name%&a.");
		getConfig().addDefault("Messages.Rename-Failure", "&4Error: &cInvalid syntax. &4Usage: &c/rename <name>");
		getConfig().addDefault("Messages.Rename-Air", "&4Error: &cYou cannot rename air.");
		
		getConfig().addDefault("Messages.Lore-Success", "&aSuccessfully lored to &r%lore%&a.");
		getConfig().addDefault("Messages.Lore-Failure", "&4Error: &cInvalid syntax. &4Usage: &c/lore <lore>");
		getConfig().addDefault("Messages.Lore-Air", "&4Error: &cYou cannot lore air.");
		
		getConfig().addDefault("Messages.Reload-Success", "&aConfiguration reloaded.");
		getConfig().addDefault("Messages.Reload-Failure", "&4Error: &cInvalid syntax. &4Usage: &c/reload");
		
		getConfig().addDefault("Messages.CopyRename-Success", "&aSuccessfully copied rename &r%name%&a.");
		getConfig().addDefault("Messages.CopyRename-Failure", "&4Error: &cInvalid syntax. &4Usage: &c/copyrename");
		getConfig().addDefault("Messages.CopyRename-Air", "&4Error: &cYou cannot copy air.");
		getConfig().addDefault("Messages.CopyRename-Tip", "&aUse &2/pasterename &ato paste your copied rename onto an item.");
		getConfig().addDefault("Messages.CopyRename-None", "&4Error: &cYou are not holding a renamed item.");
		
		getConfig().addDefault("Messages.CopyLore-Success", "&aSuccessfully copied lore &r%lore%"); 
		getConfig().addDefault("Messages.CopyLore-Failure", "&4Error: Invalid syntax. &4Usage: /copylore");
		getConfig().addDefault("Messages.CopyLore-Air", "&4Error: &cYou cannot copy air");
		getConfig().addDefault("Messages.CopyLore-Tip", "&aUse &2/pastelore &ato paste your copied lore onto an item.");
		getConfig().addDefault("Messages.CopyLore-None", "&4Error: &cYou are not holding an item with a lore on it.");
		
		getConfig().addDefault("Messages.PasteRename-Success", "&aSuccessfully pasted rename &r%name%&a.");
		getConfig().addDefault("Messages.PasteRename-Failure", "&4Error: &cInvalid syntax. &4Usage: /pasterename [?]");
		getConfig().addDefault("Messages.PasteRename-Air",  "&4Error: &cYou cannot paste air."); 
		getConfig().addDefault("Messages.PasteRename-None", "&4Error: &cYou do not have a rename copied."); 
		getConfig().addDefault("Messages.PasteRename-Current", "&aYour current rename paste is: &r%name%");
		
		getConfig().addDefault("Messages.PasteLore-Success", "&aSuccessfully pasted lore &r%lore%&a.");
		getConfig().addDefault("Messages.PasteLore-Failure", "&4Error: &cInvalid syntax. &4Usage: /pastelore [?]");
		getConfig().addDefault("Messages.PasteLore-Air",  "&4Error: &cYou cannot paste air."); 
		getConfig().addDefault("Messages.PasteLore-None", "&4Error: &cYou do not have a lore copied."); 
		getConfig().addDefault("Messages.PasteLore-Current", "&aYour current lore paste is: &r%lore%");
		
		getConfig().addDefault("Messages.Transaction-Success", "&aYou were charged &2$%cost%&a %currency%.");
		getConfig().addDefault("Messages.Transaction-Failure", "&4Error: &cYou do not have &4$%cost%&c %currency%.");

		getConfig().addDefault("Messages.Not-A-Player", "&4Error: &cYou must be a logged in player to use this command.");
		getConfig().addDefault("Messages.No-Permission", "&4Error: &cYou do not have permission to use this command.");
		
		// Copies every default whose key is missing into the live config, so values the owner
		// already set are kept and only new keys are added.
		getConfig().options().copyDefaults(true);
	}
	
	//Applies all commands to their respective classes
	private void addCommands(){
		// getCommand returns null for a name the plugin description does not declare, so each of
		// these names must be listed there.
		getCommand("rename").setExecutor(new Rename(this));
		getCommand("lore").setExecutor(new Lore(this));
		getCommand("easyitemrenamereload").setExecutor(new Reload(this));
		getCommand("copyrename").setExecutor(new CopyRename(this));
		getCommand("pasterename").setExecutor(new PasteRename(this));
		getCommand("copylore").setExecutor(new CopyLore(this));
		getCommand("pastelore").setExecutor(new PasteLore(this));			
	}
	
	private String getMessage(String type){
		// For "enabled" this yields "Successfully enabled <plugin name> v<version>", both taken
		// from the description.
		return "Successfully " + type + " " + pdf.getName() + " v" + pdf.getVersion();
	}
	
	private String setCurrency(String currency){
		// The parameter shadows the field, so "this." is needed; the assigned value is also
		// returned.
		return this.currency = currency;
	}

}
