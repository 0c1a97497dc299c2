// Stand-in for the Minecraft server and the Bukkit API, see README.
package org.bukkit;

import java.io.File;
import java.io.InputStream;
import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;

public class Server {
    private final Map<String, Player> players = new LinkedHashMap<>();
    private final PluginManager pluginManager = new PluginManager();
    private final BukkitScheduler scheduler = new BukkitScheduler();
    private final JavaPlugin plugin;

    /** Loads the plugin that plugin.yml on the class path names; its data folder goes in pluginsFolder. */
    public Server(File pluginsFolder) throws Exception {
        PluginDescriptionFile description;
        try (InputStream in = Server.class.getResourceAsStream("/plugin.yml")) {
            description = new PluginDescriptionFile(in);
        }
        plugin = (JavaPlugin) Class.forName(description.getMain()).getDeclaredConstructor().newInstance();
        plugin.init(this, description, new File(pluginsFolder, description.getName()));
    }

    public JavaPlugin getPlugin() {
        return plugin;
    }

    public Collection<Player> getOnlinePlayers() {
        return players.values();
    }

    /**
     * Lookup is case-sensitive here; Bukkit's getPlayerExact ignores case.
     */
    public Player getPlayerExact(String name) {
        return players.get(name);
    }

    public PluginManager getPluginManager() {
        return pluginManager;
    }

    public BukkitScheduler getScheduler() {
        return scheduler;
    }

    /** The console holds every permission. */
    public CommandSender getConsoleSender() {
        return permission -> true;
    }

    public Player join(String name, boolean op) {
        Player player = new Player(name, op, plugin.getDescription().getPermissions());
        players.put(name, player);
        pluginManager.callEvent(new PlayerJoinEvent(player));
        return player;
    }

    public void quit(String name) {
        Player player = players.remove(name);
        if (player != null) {
            pluginManager.callEvent(new PlayerQuitEvent(player));
        }
    }

    /** Hands a typed command line to the plugin; false when plugin.yml does not declare the command. */
    public boolean dispatchCommand(CommandSender sender, String commandLine) {
        String[] words = commandLine.trim().split("\\s+");
        if (!plugin.getDescription().getCommands().containsKey(words[0])) {
            return false;
        }
        // The result of onCommand is ignored here; Bukkit sends the command's usage message when
        // it returns false.
        plugin.onCommand(sender, new Command(words[0]), words[0], Arrays.copyOfRange(words, 1, words.length));
        return true;
    }
}
