// Stand-in for the Bukkit API, see README.
package org.bukkit.entity;

import java.util.Map;

import org.bukkit.command.CommandSender;

/** A player online on the stand-in server. */
public class Player implements CommandSender {
    private final String name;
    private final boolean op;
    private final Map<String, Map<String, Object>> permissions;
    private float walkSpeed = 0.2F;

    public Player(String name, boolean op, Map<String, Map<String, Object>> permissions) {
        this.name = name;
        this.op = op;
        this.permissions = permissions;
    }

    public String getName() {
        return name;
    }

    public String getPlayerListName() {
        return name;
    }

    public float getWalkSpeed() {
        return walkSpeed;
    }

    public void setWalkSpeed(float walkSpeed) {
        // No range check here; Bukkit throws for speeds outside -1 to 1.
        this.walkSpeed = walkSpeed;
    }

    public float getSaturation() {
        return 5.0F;
    }

    public void sendMessage(String message) {
        System.out.println("[to " + name + "] " + message);
    }

    /** Follows the permission's default in plugin.yml; one it does not declare is for ops only. */
    @Override
    public boolean hasPermission(String permission) {
        Object value = permissions.getOrDefault(permission, Map.of()).getOrDefault("default", "op");
        return Boolean.TRUE.equals(value) || op && "op".equals(value);
    }
}
