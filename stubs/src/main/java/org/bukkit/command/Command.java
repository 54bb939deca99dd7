// Stand-in for Bukkit's Command: the type handed to a command's executor.
package org.bukkit.command;

public class Command {
}
