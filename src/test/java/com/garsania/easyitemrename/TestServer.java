package com.garsania.easyitemrename;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import standin.GameServer;

/**
 * The stand-in server in a test folder, with the plug-in from target/classes loaded; each run
 * returns what was printed since the last call. Metrics is opted out unless a test writes metrics.yml itself.
 */
class TestServer {
	
	final GameServer game;
	private final File dataFolder;
	private final ByteArrayOutputStream output = new ByteArrayOutputStream();
	
	TestServer(File folder, boolean vault, boolean economy) throws Exception {
		game = new GameServer(folder, new PrintStream(output, true, StandardCharsets.UTF_8), vault, economy);
		dataFolder = new File(folder, "plugins/EasyItemRename");
		write("metrics.yml", "opt-out: true\n");
		game.load(new File("target/classes"));
	}
	
	String enable() {
		game.enable();
		return printed();
	}
	
	String disable() {
		game.disable();
		return printed();
	}
	
	// Each line in turn; what was printed since the last call, these lines included.
	String run(String... lines) {
		for(String line : lines) {
			game.run(line);
		}
		return printed();
	}
	
	private String printed() {
		synchronized(output) {
			String text = output.toString(StandardCharsets.UTF_8);
			output.reset();
			return text;
		}
	}
	
	String read(String name) throws IOException {
		return Files.readString(new File(dataFolder, name).toPath(), StandardCharsets.UTF_8);
	}
	
	void write(String name, String text) throws IOException {
		File file = new File(dataFolder, name);
		file.getParentFile().mkdirs();
		Files.writeString(file.toPath(), text, StandardCharsets.UTF_8);
	}
}
