package org.pritalor.playerspeedapi;

import java.util.HashMap;

import org.bukkit.entity.Player;

/**
 * Public API Interface Class. With this you are able to set player speeds by
 * Plugin ID
 */
public class PluginInterface {

    /**
     * Data HashMap. Controls the player speed values modifications.
     */
    HashMap<Player, HashMap<Integer, Float>> data = new HashMap<>();

    /**
     * Register your plugin. Set the data hash map values. Every registered
     * plugin can modify player speed.
     *
     * @param player Player object.
     * @param id Plugin ID.
     * @return [00] success [01] already registered [02] user does not exist.
     */
    public String[] registerMeForPlayer(Player player, int id) {
        // Only players added on join or enable can register; element 0 of the result is the status
        // code.
        if (data.containsKey(player)) {
            if (data.get(player).containsKey(id)) {
                return new String[]{"01", "Already registered"};
            } else {
                // A new registration starts at normal speed 0.2, so it pulls the average towards
                // 0.2 until putSpeed changes it.
                data.get(player).put(id, 0.2F);
                return new String[]{"00", "Success"};
            }
        }
        return new String[]{"02", "User does not exist"}; //User not exist.
    }

    /**
     * Unregister your plugin. Remove data if you don't want to use API anymore.
     *
     * @param player Player object.
     * @param id Plugin ID.
     * @return [00] success [01] not registered [02] user does not exist.
     */
    public String[] unregisterMeFromPlayer(Player player, int id) {
        if (data.containsKey(player)) {
            if (data.get(player).containsKey(id)) {
                data.get(player).remove(id);
                return new String[]{"00", "Success"};
            } else {
                return new String[]{"01", "Not registered"}; //Id not present
            }
        }
        return new String[]{"02", "User does not exist"}; //User not exist.
    }

    /**
     * Put Speed value. Put new speed value to update speed.
     *
     * @param player Player object.
     * @param id Plugin ID.
     * @param speed Speed value : 0.2 normal speed.
     * @return [00] success [01] not registered [02] user does not exist.
     */
    public String[] putSpeed(Player player, int id, float speed) {
        // Speeds can only be put for an id already registered; the value takes effect gradually
        // through processPlayer.
        if (data.containsKey(player)) {
            if (data.get(player).containsKey(id)) {
                data.get(player).put(id, speed);
                return new String[]{"00", "Success"};
            } else {
                return new String[]{"01", "Not registered"}; //Id not present
            }
        }
        return new String[]{"02", "User does not exist"}; //User not exist.
    }
    
    /**
     * Add player to API watcher.
     * @param player  Player obj.
     */
    void addPlayer(Player player) {
        HashMap<Integer, Float> map = new HashMap<>();
        // Overwrites any existing map for this player, discarding its registrations.
        data.put(player, map);
    }

    /**
     * Remove player from API watcher. 
     * @param player Player obj.
     */
    void removePlayer(Player player) {
        // Throws NullPointerException if the player was never added.
        data.get(player).clear();
        data.remove(player);
    }

    /**
     * Clear server speed values.
     */
    void clear() {
        for (HashMap<Integer, Float> _data : data.values()) {
            _data.clear();
        }
        data.clear();
        data = new HashMap<>();
    }

    /**
     * Called periodically by the speed changer. It moves the player speed
     * one step towards the average of the registered values.
     *
     * @param player
     */
    void processPlayer(Player player) {
        // Example: registered values 0.2 and 0.4 average 0.3; with step 0.05 a player at 0.2 goes
        // to 0.25, then 0.3, then stays. Movement stops once the gap is under one step, so speed
        // can settle up to one step away from the average.
        float step = PlayerSpeedAPI.config.getStep();
        int cnt = 0;
        float sum = 0;

        for (Float speed : data.get(player).values()) {
            sum += speed;
            cnt++;
        }
        if (cnt > 0) {
            float avrg = sum / cnt;
            float real = player.getWalkSpeed();
            if (avrg >= real + step) {
                player.setWalkSpeed(real + step);
            } else if (avrg <= real - step) {
                player.setWalkSpeed(real - step);
            }
        } else {
            // With no registrations the speed is reset to 0.2 on every run.
            player.setWalkSpeed(0.2F);
        }
    }
    /**
     * Clear player speed values.
     * @param plr Player obj.
     */
    void clear(Player plr) {        
        // Throws NullPointerException for a player not in data; the fresh map keeps the player
        // watched with no registrations.
        data.get(plr).clear();
        data.put(plr, new HashMap<Integer, Float>());
    }
}
