package org.pritalor.playerspeedapi;

import org.bukkit.entity.Player;

/**
 * Commands Class. Sends the command replies.
 */
class Commands {

    /**
     * Send a reply to the player, or to the server log in console.
     *
     * @param player Player obj, null in console.
     * @param mssg string to send
     */
    static void sendMessage(Player player, String mssg) {
        // Null means the console, whose replies go to the plugin log.
        if (player == null) {
            PlayerSpeedAPI.log(mssg);
        } else {
            player.sendMessage(mssg);
        }
    }
}
