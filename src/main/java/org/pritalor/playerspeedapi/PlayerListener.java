/*
 * Keeps the shared speed registry in step with who is online. A joining player gets an empty
 * per-plugin speed map so other plugins can register against them, and a quitting player's map is
 * dropped after the quit is logged.
 */
package org.pritalor.playerspeedapi;

import java.util.logging.Level;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;

/**
 * PlayerListener Class.
 */
class PlayerListener implements Listener {
    private final PlayerSpeedAPI plugin;

    PlayerListener(PlayerSpeedAPI plugin) {
        this.plugin = plugin;
    }
    /**
     * Handle player logins.
     */
    @EventHandler()
    public void onPlayerJoin(final PlayerJoinEvent event) {
        Player player = event.getPlayer();
        PlayerSpeedAPI.iface.addPlayer(player);
        PlayerSpeedAPI.log("Joining player " + player.getPlayerListName());
    }

    /**
     * Handle player logouts.
     */
    @EventHandler()
    public void onPlayerQuit(final PlayerQuitEvent event) {
        Player player = event.getPlayer();
        try {
            PlayerSpeedAPI.log("Quitting player " + player.getPlayerListName());
            // removePlayer reads the player's map before removing it, so a player with no entry
            // throws NullPointerException; the catch logs it as a warning instead of letting it
            // escape the handler.
            PlayerSpeedAPI.iface.removePlayer(player);
        } catch (NullPointerException ex) {
            PlayerSpeedAPI.log.log(Level.WARNING, null, ex);
        }
    }
}
