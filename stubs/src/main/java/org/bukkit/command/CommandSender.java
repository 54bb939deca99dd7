// Stand-in for Bukkit's CommandSender: prints what it is sent, and holds its permissions.
package org.bukkit.command;

import java.io.PrintStream;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

public class CommandSender {
	private final PrintStream out;
	private final Set<String> permissions = new HashSet<>();
	private boolean op;

	public CommandSender(PrintStream out, boolean op) {
		this.out = out;
		this.op = op;
	}

	public void sendMessage(String message) {
		out.println(message);
	}

	// An operator has every permission; names compare case-insensitively, as on a real server.
	public boolean hasPermission(String name) {
		return op || permissions.contains(name.toLowerCase(Locale.ROOT));
	}

	public void addPermission(String name) {
		permissions.add(name.toLowerCase(Locale.ROOT));
	}

	public void setOp(boolean op) {
		this.op = op;
	}
}
