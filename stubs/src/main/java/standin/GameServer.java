// Stand-in game server: loads plug-ins, enables them, and runs typed lines as the player's or the console's commands.
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import net.milkbowl.vault.economy.Economy;

import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.java.JavaPlugin;

public class GameServer {
	private final File folder;
	private final PrintStream out;
	private final Server server;
	private final Player player;
	private final Bank bank;

	/**
	 * With vault, a plug-in named Vault with no economy is loaded; with economy, Vault and a Bank
	 * registered as its Economy.
	 */
	public GameServer(File folder, PrintStream out, boolean vault, boolean economy) throws ReflectiveOperationException {
		this.folder = folder;
		this.out = out;
		server = new Server(new CommandSender(out, true));
		player = new Player("Steve", out);
		server.getOnlinePlayers().add(player);
		if (vault || economy) {
			PluginDescriptionFile description = new PluginDescriptionFile("Vault", "1.0", JavaPlugin.class.getName());
			server.getPluginManager().addPlugin(JavaPlugin.create(JavaPlugin.class, description, new File(folder, "plugins/Vault"), server));
		}
		bank = economy ? new Bank() : null;
		if (economy) {
			server.getServicesManager().register(Economy.class, bank);
		}
	}

	// Loads a plug-in from a jar or a classes folder that holds its plugin.yml.
	public JavaPlugin load(File source) throws Exception {
		URLClassLoader loader = new URLClassLoader(new URL[] { source.toURI().toURL() }, getClass().getClassLoader());
		PluginDescriptionFile description;
		try (InputStream in = loader.findResource("plugin.yml").openStream()) {
			description = new PluginDescriptionFile(in);
		}
		Class<? extends JavaPlugin> main = loader.loadClass(description.getMain()).asSubclass(JavaPlugin.class);
		JavaPlugin plugin = JavaPlugin.create(main, description, new File(folder, "plugins/" + description.getName()), server);
		server.getPluginManager().addPlugin(plugin);
		return plugin;
	}

	public void enable() {
		// Plug-ins are enabled in the order they were added, ignoring the depend and softdepend
		// entries by which Bukkit orders loading.
		server.getPluginManager().getPlugins().forEach(JavaPlugin::onEnable);
	}

	public void disable() {
		// Plug-ins are disabled in load order, whereas Bukkit disables them in reverse order.
		for (JavaPlugin plugin : server.getPluginManager().getPlugins()) {
			plugin.onDisable();
			server.getScheduler().cancelTasks(plugin);
		}
	}

	public Player getPlayer() {
		return player;
	}

	public Bank getBank() {
		return bank;
	}

	/**
	 * A line starting with / is the player's command, a server command sets the scene, and any
	 * other line is the console's command. Returns false on stop.
	 */
	public boolean run(String line) {
		String[] words = line.trim().split(" ");
		try {
			if (line.isBlank()) {
				return true;
			} else if (line.startsWith("/")) {
				dispatch(player, line.substring(1));
			} else if (words[0].equals("stop")) {
				return false;
			} else if (!setScene(words)) {
				dispatch(server.getConsoleSender(), line.trim());
			}
		} catch (RuntimeException e) {
			out.println("An internal error occurred: " + e);
		}
		return true;
	}

	private void dispatch(CommandSender sender, String commandLine) {
		String[] words = commandLine.split(" ");
		// The first plug-in in load order that declares a name takes it, and the plugin:name form
		// that Bukkit's command map also accepts is not matched.
		for (JavaPlugin plugin : server.getPluginManager().getPlugins()) {
			PluginCommand command = plugin.getCommand(words[0]);
			if (command != null) {
				command.execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
				return;
			}
		}
		sender.sendMessage("Unknown command: " + words[0]);
	}

	private boolean setScene(String[] words) {
		String argument = words.length > 1 ? words[1] : null;
		switch (words[0]) {
		case "give":
			player.setItemInHand(new ItemStack(Material.valueOf(argument.toUpperCase(Locale.ROOT))));
			out.println(player.getName() + " holds " + player.getItemInHand().getType());
			return true;
		case "xp":
			if (argument != null) {
				player.setLevel(Integer.parseInt(argument));
			}
			out.println(player.getName() + " is at level " + player.getLevel());
			return true;
		case "perm":
			player.addPermission(argument);
			out.println(player.getName() + " has " + argument);
			return true;
		case "op":
			player.setOp(true);
			out.println(player.getName() + " is an operator");
			return true;
		case "money":
			if (bank == null) {
				out.println("No economy: start with --economy");
			} else {
				if (argument != null) {
					bank.setBalance(player, Double.parseDouble(argument));
				}
				out.println(player.getName() + " has " + bank.getBalance(player));
			}
			return true;
		case "hand":
			ItemMeta meta = player.getItemInHand().getItemMeta();
			out.println(player.getItemInHand().getType() + ", name: " + meta.getDisplayName() + ", lore: " + meta.getLore());
			return true;
		default:
			return false;
		}
	}

	/**
	 * Runs in the server folder: loads every jar in plugins/, then reads lines until stop or the
	 * end of input. Options: --vault, --economy.
	 */
	public static void main(String[] args) throws Exception {
		List<String> options = Arrays.asList(args);
		GameServer game = new GameServer(new File("."), System.out, options.contains("--vault"), options.contains("--economy"));
		File[] jars = new File("plugins").listFiles((dir, name) -> name.endsWith(".jar"));
		for (File jar : jars == null ? new File[0] : jars) {
			game.load(jar);
		}
		game.enable();
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		System.out.println("Ready. Type /<command> as " + game.player.getName() + ", a console command, or stop.");
		String line;
		while ((line = in.readLine()) != null && game.run(line)) {
		}
		game.disable();
	}
}
