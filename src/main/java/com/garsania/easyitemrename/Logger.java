/*
 * Records item renames and lore changes, appending each as one timestamped line to log.txt in the
 * plugin's data folder and writing the same text, without the timestamp, to the plugin's console
 * logger. logRename and logLore build the messages, trim and rewrite the old and new text through
 * clean, and pass the line to logToFile.
 */
package com.garsania.easyitemrename;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.bukkit.Material;

public class Logger {
	
	private Main plugin;
	/**
	 * Created once in the constructor; the file itself is only created on the first write.
	 */
	private File saveTo;
	
	public Logger(Main instance){
		plugin = instance;
		saveTo = new File(plugin.getDataFolder(), "log.txt");
	}
	
	public void logToFile(String message) {
	    try
	    {
	        // createNewFile needs the data folder to exist already; if it does not, the
	        // IOException lands in the catch below and the entry is lost.
	        if(!saveTo.exists())
	        {
	            saveTo.createNewFile();
	        }
	 
	        // The true flag opens in append mode, so earlier entries stay in the file.
	        FileWriter fw = new FileWriter(saveTo, true);
	 
	        PrintWriter pw = new PrintWriter(fw);
	 
	        pw.println(message);
	 
	        pw.flush();
	        // Closing the PrintWriter also closes the FileWriter beneath it, releasing the file
	        // after every entry.
	        pw.close();
	    } catch(IOException e)
	    {
	        e.printStackTrace();
	    }
	}
	
	public void logRename(String player, Material itemType, String oldName, String newName){
		long milliseconds = System.currentTimeMillis();
		// The pattern ends with a space, so the player name follows the bracketed time directly.
		SimpleDateFormat sdf = new SimpleDateFormat("[MMM dd, yyyy - HH:mm:ss] ");
		Date resultdate = new Date(milliseconds);
		// A null old name means there is no custom name, so the material is written in its place.
		if (oldName != null){
			// The old name loses its first two characters while the new one loses none; both get
			// '§' turned into '&'.
			oldName = clean(oldName, 2);
			newName = clean(newName, 0);
			logToFile(sdf.format(resultdate) + player + " renamed " + itemType + " with the name of \"" + oldName + "\" to \"" + newName + "\".");
			plugin.getLogger().info(player + " renamed " + itemType + " with the name of \"" + oldName + "\" to \"" + newName + "\".");
		}
		else {
			logToFile(sdf.format(resultdate) + player + " renamed " + itemType + " with the name of \"" + itemType + "\" to \"" + newName + "\".");
			plugin.getLogger().info(player + " renamed " + itemType + " with the name of \"" + itemType + "\" to \"" + newName + "\".");
		}
	}
	
	public void logLore(String player, Material itemType, String oldLore, String newLore){
		long milliseconds = System.currentTimeMillis();
		SimpleDateFormat sdf = new SimpleDateFormat("[MMM dd, yyyy - HH:mm:ss] ");
		Date resultdate = new Date(milliseconds);
		if (oldLore != null){
			oldLore = clean(oldLore, 2);
			newLore = clean(newLore, 0);
			logToFile(sdf.format(resultdate) + player + " lored " + itemType + " with the lore of \"" + oldLore + "\" to \"" + newLore + "\".");
			plugin.getLogger().info(player + " lored " + itemType + " with the lore of \"" + oldLore + "\" to \"" + newLore + "\".");
		} 
		else {
			// Without an earlier lore, the literal text "no lore" stands in the old slot.
			logToFile(sdf.format(resultdate) + player + " lored " + itemType + " with the lore of \"no lore\" to \"" +  newLore + "\".");
			plugin.getLogger().info(player + " lored " + itemType + " with the lore of \"no lore\" to \"" +  newLore + "\".");
		}
	}
	
	private String clean(String stringToClean, int number){
		// For example "abcde" with number 2 becomes "cde"; number must not exceed the length, or
		// substring throws.
		stringToClean = stringToClean.substring(number, stringToClean.length());
		// This rewrites '§' as '&', the form the configured messages use.
		stringToClean = stringToClean.replace("§", "&");
		return stringToClean;
	}
}
