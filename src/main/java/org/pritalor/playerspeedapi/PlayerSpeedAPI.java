/*
 * Bukkit plugin entry point that wires a shared speed registry, a join/quit listener and a
 * repeating SpeedChanger task, and answers the psapi admin command. On enable it loads config,
 * seeds the registry with players already online, registers the listener, schedules the task and
 * only then switches it on. Disable reverses this: it switches the task off, cancels it and
 * empties the registry. The registry and config are static, so the listener, the task and
 * PluginInterface reach them without a plugin reference, and getAPI hands that same registry to
 * other plugins.
 */
package org.pritalor.playerspeedapi;

import java.text.DecimalFormat;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * PlayerSpeedAPI Class. 
 */
public class PlayerSpeedAPI extends JavaPlugin {

    static final Logger log = Logger.getLogger("Minecraft");
    /**
     * Created once when the class loads and kept across enable cycles; onDisable empties it rather
     * than replacing this field.
     */
    static final PluginInterface iface = new PluginInterface();
    private PlayerListener playerListener;
    private SpeedChanger sc;
    /**
     * Scheduler id saved so onDisable can cancel exactly this repeating task.
     */
    private int task;
    /**
     * Keeps at most one fractional digit, e.g. a walk speed of 0.1 shows as 50 in the speed
     * percentage.
     */
    private DecimalFormat df = new DecimalFormat("##.#");
    /**
     * Read by PluginInterface.processPlayer for its step size, so it must be set here before the
     * task is scheduled.
     */
    static Config config;

    @Override
    public void onEnable() {
        log("Starting...");

        config = new Config(this);
        config.init();
        
        sc = new SpeedChanger();

        // Players already online when the plugin enables get an empty map here; without it
        // registerMeForPlayer would answer "User does not exist" until they rejoin.
        for (Player player : getServer().getOnlinePlayers()) {
            iface.addPlayer(player);
        }

        playerListener = new PlayerListener(this);
        getServer().getPluginManager().registerEvents(playerListener, this);
        // First run after 20 ticks, then every 20 ticks; run() does nothing until the flag on the
        // next line is set.
        task = getServer().getScheduler().scheduleSyncRepeatingTask(this, sc, 20L, 20L);
        sc.enabled = true;
        log("Enabled");
    }

    @Override
    public void onDisable() {
        // With the flag off run() skips all work; the task itself is then cancelled by its saved
        // id.
        sc.enabled = false;
        getServer().getScheduler().cancelTask(task);
        // Drops every player's registered values; onEnable re-adds whoever is online.
        iface.clear();
        log("Disabled");
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        try {

            // Stays null for the console, so only branches guarded by sender instanceof Player
            // call methods on it.
            Player player = null;
            String comm = command.getName();

            if (sender instanceof Player) {
                player = (Player) sender;
            }

            if ("psapi".equalsIgnoreCase(comm)) {
                //COMMANDS
                if (sender.hasPermission("playerspeedapi.admin")) {
                    if (args.length == 0) {
                        Commands.sendMessage(player, "No arguments set.");
                        if (sender instanceof Player) {
                            // Percentage is walk speed over the 0.2 default times 100, e.g. 0.1
                            // gives 0.5 * 100, sent as "50% (0.1)".
                            Commands.sendMessage(player, "Your speed: " + df.format((player.getWalkSpeed()/0.2F)*100) + "% (" + player.getWalkSpeed() + ")");
                        }
                        return true;
                    } else if ("default".equalsIgnoreCase(args[0])) {
                        if (args.length == 1) {
                            // With no second word the flag toggles; while it is on, SpeedChanger
                            // pins permitted players to 0.2 each run instead of averaging.
                            sc.defaulted = !sc.defaulted;
                            Commands.sendMessage(player, "Defaulted speed to 0.2: " + sc.defaulted);
                        } else if ("on".equalsIgnoreCase(args[1]) | "true".equalsIgnoreCase(args[1])) {
                            sc.defaulted = true;
                            Commands.sendMessage(player, "Defaulted speed to 0.2: " + sc.defaulted);
                        } else if ("off".equalsIgnoreCase(args[1]) | "false".equalsIgnoreCase(args[1])) {
                            sc.defaulted = false;
                            Commands.sendMessage(player, "Defaulted speed to 0.2: " + sc.defaulted);
                        }
                        // Also reached when the second word is none of on/true/off/false; the flag
                        // then stays as it was and nothing is sent.
                        return true;
                    } else if ("unreg".equalsIgnoreCase(args[0])) {
                        if (args.length == 1) {
                            // clear(plr) only replaces the value of a key already present, which
                            // is not a structural change to the HashMap, so iterating its key set
                            // here does not fail.
                            for (Player plr : iface.data.keySet()) {                                
                                iface.clear(plr);
                            }
                            Commands.sendMessage(player, "ALL speed values unregistered. This may end up weird.");
                            return true;
                        } else {
                            try {
                                if (!args[1].isEmpty()) {
                                    // getPlayerExact gives null when no online player has that
                                    // exact name; clear(null) then throws and the general catch
                                    // replies "Player name not valid."
                                    Player plr = getServer().getPlayerExact(args[1]);                           
                                    iface.clear(plr);
                                    Commands.sendMessage(player, "ALL speed values for player " + plr.getName() + " unregistered!");
                                }
                                return true;
                            } catch (ArrayIndexOutOfBoundsException e) {
                                Commands.sendMessage(player, "Yout must set player name!");
                                return true;
                            } catch (Exception e) {
                                Commands.sendMessage(player, "Player name not valid.");
                                return true;
                            }
                        }
                    } else if ("version".equalsIgnoreCase(args[0])) {
                        Commands.sendMessage(player, "Version: " + getDescription().getVersion());
                        return true;
                    } else if ("stamina".equalsIgnoreCase(args[0])) {
                        if (sender instanceof Player) {
                            float stamina = player.getSaturation();
                            Commands.sendMessage(player, "Your stamina: " + df.format(stamina));
                            return true;
                        } else {                            
                            try {
                                if (!args[1].isEmpty()) {
                                    Player plr = getServer().getPlayerExact(args[1]);                           
                                    Commands.sendMessage(player, "Stamina: " + df.format(plr.getSaturation()));
                                }
                                return true;
                            } catch (ArrayIndexOutOfBoundsException e) {
                                Commands.sendMessage(player, "Yout must set player name in console to view his stamina!");
                                return true;
                            } catch (Exception e) {
                                Commands.sendMessage(player, "Player name not valid.");
                                return true;
                            }                     
                        }
                    } else if ("info".equalsIgnoreCase(args[0])) {
                            // Unlike stamina, info needs a name from any sender; an empty name
                            // returns silently with no reply.
                            try {
                                if (!args[1].isEmpty()) {
                                    Player plr = getServer().getPlayerExact(args[1]);                           
                                    Commands.sendMessage(player, "Info about " + plr.getName());
                                    Commands.sendMessage(player, "Stamina: " + df.format(plr.getSaturation()));
                                    Commands.sendMessage(player, "Speed: " + plr.getWalkSpeed());
                                    // Counts registered plugin ids; a player without an entry
                                    // gives null here, which ends in the "Player name not valid."
                                    // reply.
                                    Commands.sendMessage(player, "Registered speed values: " + iface.data.get(plr).size());
                                }
                                return true;
                            } catch (ArrayIndexOutOfBoundsException e) {
                                Commands.sendMessage(player, "Yout must set player name in console to view his info!");
                                return true;
                            } catch (Exception e) {
                                Commands.sendMessage(player, "Player name not valid.");
                                return true;
                            }                     
                        
                    } else {
                        Commands.sendMessage(player, "Invalid command!");
                        return true;
                    }
                } else {
                    // Returning true here and below means Bukkit never prints the command's usage
                    // text.
                    Commands.sendMessage(player, "You must have permission to perform this command!");
                    return true;
                }
            }

        } catch (Exception e) {
            // Any other exception is logged without its stack trace and still reported as handled.
            log("Command error");
            return true;
        }
        return true;
    } //End Command method.    

    /**
     * Log plugin mssgs.
     *
     * @param mssg string to log
     */
    public static void log(String mssg) {
        // Goes to the shared "Minecraft" logger at INFO with a plugin prefix.
        log.log(Level.INFO, "[PlayerSpeedAPI] " + mssg);
    }
    /**
     * Other plugins get the same instance the task reads, so values they set with putSpeed take
     * effect on the next run.
     */
    public static PluginInterface getAPI(){
        return iface;
    }
} //End PlayerSpeedAPI
