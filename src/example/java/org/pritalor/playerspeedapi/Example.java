/*
 * Drives the plugin from a console loop: it enables the plugin, reads lines from standard input
 * until input ends or a line reads stop, then disables it. The first word picks the action: join,
 * quit and tick act on the server; register, unregister and put call the API and print its reply;
 * any other line goes to the server as a typed command.
 */
package org.pritalor.playerspeedapi;

import java.io.File;
import java.util.Scanner;

import org.bukkit.Server;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Example Class. Runs the plugin on the stand-in server of stubs/ and reads
 * console lines from standard input until "stop".
 */
public class Example {

    public static void main(String[] args) throws Exception {
        // Log records print as level and message only, e.g. "INFO: [PlayerSpeedAPI] Joining player
        // Alex".
        System.setProperty("java.util.logging.SimpleFormatter.format", "%4$s: %5$s%n");
        Server server = new Server(new File("plugins"));
        JavaPlugin plugin = server.getPlugin();
        plugin.onEnable();
        Scanner in = new Scanner(System.in);
        String line;
        while (in.hasNextLine() && !"stop".equals(line = in.nextLine().trim())) {
            String[] w = line.split("\\s+");
            // Looked up for every line from the second word; it is null when there is no second
            // word or no such player online.
            Player player = server.getPlayerExact(w.length > 1 ? w[1] : "");
            switch (w[0]) {
                case "join" -> server.join(w[1], w.length > 2 && "op".equals(w[2]));
                case "quit" -> server.quit(w[1]);
                // With no count, 20 ticks pass, which is one second at the scheduler's 20 ticks a
                // second.
                case "tick" -> server.getScheduler().tick(w.length > 1 ? Integer.parseInt(w[1]) : 20);
                // what another plugin calls
                case "register" -> print(PlayerSpeedAPI.getAPI().registerMeForPlayer(player, Integer.parseInt(w[2])));
                case "unregister" -> print(PlayerSpeedAPI.getAPI().unregisterMeFromPlayer(player, Integer.parseInt(w[2])));
                case "put" -> print(PlayerSpeedAPI.getAPI().putSpeed(player, Integer.parseInt(w[2]), Float.parseFloat(w[3])));
                default -> {
                    // "NAME: command" is typed by that player, any other line at the console
                    CommandSender sender = w[0].endsWith(":")
                            ? server.getPlayerExact(w[0].substring(0, w[0].length() - 1)) : server.getConsoleSender();
                    // A player's line loses its "NAME:" prefix; the leading space left over is
                    // trimmed by dispatchCommand.
                    if (!server.dispatchCommand(sender, sender instanceof Player ? line.substring(w[0].length()) : line)) {
                        System.out.println("Unknown command.");
                    }
                }
            }
        }
        plugin.onDisable();
    }

    /**
     * Joins the reply code and message, e.g. "00 Success".
     */
    private static void print(String[] result) {
        System.out.println(String.join(" ", result));
    }
}
