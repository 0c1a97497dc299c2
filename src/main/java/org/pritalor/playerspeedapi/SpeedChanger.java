/*
 * Scheduled by PlayerSpeedAPI and idle until enabled is set. Each run goes through every tracked
 * player with the playerspeedapi.player permission, pinning walk speed to 0.2 when defaulted is
 * set, otherwise letting processPlayer step it toward the registered average.
 */
package org.pritalor.playerspeedapi;

import org.bukkit.entity.Player;

/**
 * SpeedChanger Class. Runs periodically and sets new player speed.
 * 
 */
public class SpeedChanger implements Runnable {

    boolean enabled = false;
    boolean defaulted = false;

    @Override
    public void run() {
        if (enabled) {
            for (Player player : PlayerSpeedAPI.iface.data.keySet()) {
                if (player.hasPermission("playerspeedapi.player")) {
                    if (defaulted) {
                        player.setWalkSpeed(0.2F);
                    } else {
                        PlayerSpeedAPI.iface.processPlayer(player);
                    }
                }
            }
        }
    }

}
