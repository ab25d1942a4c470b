// Stand-in for a Minecraft server's console: it drives the plug-in from standard input.
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.Arrays;

import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

public class Console {

	static final String USAGE = "? join NAME [PERMISSION...] | leave NAME | NAME /COMMAND | /COMMAND | move NAME X Y Z YAW PITCH | tick N | show NAME | stop";

	public static void main(String[] args) throws Exception {
		Server server = new Server();
		JavaPlugin plugin = server.load(new File(args[0]));
		CommandSender console = message -> System.out.println("CONSOLE: " + message);
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		for (String line; (line = in.readLine()) != null && !line.equals("stop");) {
			String[] words = line.split(" ");
			Player player = words.length > 1 ? server.getPlayer(words[1]) : null;
			try {
				if (line.startsWith("/")) {
					server.dispatch(console, line.substring(1));
				} else if (words[0].equals("join")) {
					server.join(words[1], Arrays.copyOfRange(words, 2, words.length));
				} else if (words[0].equals("leave")) {
					server.leave(words[1]);
				} else if (words[0].equals("tick")) {
					Bukkit.getScheduler().tick(Long.parseLong(words[1]));
				} else if (words[0].equals("move")) {
					server.move(player, new Location(Double.parseDouble(words[2]), Double.parseDouble(words[3]), Double.parseDouble(words[4]), Float.parseFloat(words[5]), Float.parseFloat(words[6])));
				} else if (words[0].equals("show")) {
					System.out.println(player.toString());
				} else if (words[1].startsWith("/") && server.getPlayer(words[0]) != null) {
					server.dispatch(server.getPlayer(words[0]), line.substring(words[0].length() + 2));
				} else {
					System.out.println(USAGE);
				}
			} catch (Exception e) {
				System.out.println(USAGE);
			}
		}
		plugin.onDisable();
	}
}
