// Stand-in for the Bukkit API, see README.
package org.bukkit.command;

/** Who types a command: a player or the console. */
public interface CommandSender {
    boolean hasPermission(String permission);
}
