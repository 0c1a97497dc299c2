package org.pritalor.playerspeedapi;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.bukkit.Server;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class PlayerSpeedAPITest {
    @TempDir
    File plugins;
    private Server server;
    private final PluginInterface api = PlayerSpeedAPI.getAPI();
    private final List<String> log = new ArrayList<>();
    private final ByteArrayOutputStream sent = new ByteArrayOutputStream();
    private final PrintStream stdout = System.out;

    @BeforeEach
    void start() throws Exception {
        // List.add returns true, so the filter returns false: each message is recorded but never
        // printed.
        PlayerSpeedAPI.log.setFilter(record -> !log.add(record.getMessage()));
        // Player.sendMessage in the stubs prints to System.out, so this collects the replies to
        // players.
        System.setOut(new PrintStream(sent, true));
        server = new Server(plugins);
    }

    @AfterEach
    void stop() {
        // Runs after every test, so in the first test onDisable is called a second time after its
        // own call.
        server.getPlugin().onDisable();
        PlayerSpeedAPI.log.setFilter(null);
        System.setOut(stdout);
    }

    /** Types the line as the sender and returns the replies: logged, then sent to players. */
    private String type(CommandSender sender, String line) {
        log.clear();
        sent.reset();
        server.dispatchCommand(sender, line);
        // Log lines are joined by newlines; sent already ends each player line with a newline, so
        // its text is appended as it is.
        return String.join("\n", log) + sent;
    }

    @Test
    void enableWatchesPlayersAndDisableStopsTheSpeedChanger() {
        // Steve joins before onEnable yet is expected in data, so enabling must take in players
        // already online.
        Player steve = server.join("Steve", false);
        server.getPlugin().onEnable();
        Player alex = server.join("Alex", false);
        assertEquals(Set.of(steve, alex), api.data.keySet());
        assertTrue(log.contains("[PlayerSpeedAPI] Joining player Alex"));
        server.quit("Steve");
        assertEquals(Set.of(alex), api.data.keySet());

        server.getPlugin().onDisable();
        assertTrue(api.data.isEmpty());
        // After onDisable the API still accepts the player and a speed, but 40 ticks later the
        // walk speed is still the 0.2 default, since no task runs.
        api.addPlayer(alex);
        api.registerMeForPlayer(alex, 1);
        api.putSpeed(alex, 1, 0.3F);
        server.getScheduler().tick(40);
        assertEquals(0.2F, alex.getWalkSpeed());
    }

    @Test
    void apiAnswersAsItsJavadocSays() {
        server.getPlugin().onEnable();
        Player steve = server.join("Steve", false);
        // Reply codes: "00" success, "01" refused for this registration, "02" for a player not in
        // data.
        assertArrayEquals(new String[]{"01", "Not registered"}, api.putSpeed(steve, 7, 0.3F));
        assertEquals("01", api.unregisterMeFromPlayer(steve, 7)[0]);
        assertArrayEquals(new String[]{"00", "Success"}, api.registerMeForPlayer(steve, 7));
        assertArrayEquals(new String[]{"01", "Already registered"}, api.registerMeForPlayer(steve, 7));
        assertEquals("00", api.putSpeed(steve, 7, 0.3F)[0]);
        assertEquals("00", api.unregisterMeFromPlayer(steve, 7)[0]);
        assertTrue(api.data.get(steve).isEmpty());

        // Quitting removes Steve from data, so every call on him now answers "02".
        server.quit("Steve");
        assertArrayEquals(new String[]{"02", "User does not exist"}, api.registerMeForPlayer(steve, 7));
        assertEquals("02", api.unregisterMeFromPlayer(steve, 7)[0]);
        assertEquals("02", api.putSpeed(steve, 7, 0.3F)[0]);
    }

    @Test
    void speedChangerStepsTowardTheAverageOncePerSecond() throws Exception {
        server.getPlugin().onEnable();
        File config = new File(plugins, "PlayerSpeedAPI/config.yml");
        // The first start copies the default config.yml from the jar, which sets step to 0.01.
        assertTrue(Files.readString(config.toPath()).contains("step: 0.01"));
        Player steve = server.join("Steve", false);
        Player alex = server.join("Alex", false);
        api.registerMeForPlayer(steve, 1);
        api.putSpeed(steve, 1, 0.3F);
        api.registerMeForPlayer(alex, 1);
        api.registerMeForPlayer(alex, 2);
        api.putSpeed(alex, 1, 0.25F);
        api.putSpeed(alex, 2, 0.12F);
        // The speed changer first runs on tick 20: after 19 ticks Steve still has 0.2. On tick 20
        // Steve moves one step, 0.2 + 0.01 = 0.21, toward 0.3. Alex's target is the average (0.25
        // + 0.12) / 2 = 0.185, so he moves to 0.19.
        server.getScheduler().tick(19);
        assertEquals(0.2F, steve.getWalkSpeed());
        server.getScheduler().tick(1);
        assertEquals(0.21F, steve.getWalkSpeed(), 1e-6F);
        assertEquals(0.19F, alex.getWalkSpeed(), 1e-6F);
        // Alex stays at 0.19 because 0.185 is only 0.005 away, less than one 0.01 step.
        server.getScheduler().tick(20);
        assertEquals(0.19F, alex.getWalkSpeed(), 1e-6F);

        api.unregisterMeFromPlayer(steve, 1);
        // With default set on, both players are expected at 0.2 after two more runs, whether or
        // not they have registrations.
        type(server.getConsoleSender(), "psapi default true");
        server.getScheduler().tick(40);
        assertEquals(0.2F, steve.getWalkSpeed());
        assertEquals(0.2F, alex.getWalkSpeed());

        server.getPlugin().onDisable();
        // saveDefaultConfig leaves an existing file alone, so the new Server reads step 0.05, and
        // one run takes Steve from 0.2 to 0.25.
        Files.writeString(config.toPath(), "step: 0.05\n");
        server = new Server(plugins);
        server.getPlugin().onEnable();
        steve = server.join("Steve", false);
        api.registerMeForPlayer(steve, 1);
        api.putSpeed(steve, 1, 0.3F);
        server.getScheduler().tick(20);
        assertEquals(0.25F, steve.getWalkSpeed(), 1e-6F);
    }

    @Test
    void psapiCommands() {
        server.getPlugin().onEnable();
        CommandSender console = server.getConsoleSender();
        Player steve = server.join("Steve", false);
        Player alex = server.join("Alex", true);
        steve.setWalkSpeed(0.3F);
        // With no arguments the sender's speed is shown as a percentage of 0.2 together with the
        // raw value.
        assertEquals("[to Alex] No arguments set.\n[to Alex] Your speed: 100% (0.2)\n", type(alex, "psapi"));
        assertEquals("[PlayerSpeedAPI] Defaulted speed to 0.2: true", type(console, "psapi default"));
        assertEquals("[PlayerSpeedAPI] Defaulted speed to 0.2: false", type(console, "psapi default off"));
        assertEquals("[PlayerSpeedAPI] Version: 1.0", type(console, "psapi version"));
        // Stamina is the saturation, 5 in the stub player.
        assertEquals("[to Alex] Your stamina: 5\n", type(alex, "psapi stamina"));
        assertEquals("[PlayerSpeedAPI] Stamina: 5", type(console, "psapi stamina Steve"));
        api.registerMeForPlayer(steve, 1);
        api.registerMeForPlayer(alex, 1);
        assertEquals("[PlayerSpeedAPI] Info about Steve\n[PlayerSpeedAPI] Stamina: 5\n[PlayerSpeedAPI] Speed: 0.3\n"
                + "[PlayerSpeedAPI] Registered speed values: 1", type(console, "psapi info Steve"));
        type(console, "psapi unreg Steve");
        assertTrue(api.data.get(steve).isEmpty());
        assertEquals(1, api.data.get(alex).size());
        type(console, "psapi unreg");
        assertTrue(api.data.get(alex).isEmpty());

        // Steve is not op, and the version permission is expected to be for ops only.
        assertEquals("[to Steve] You must have permission to perform this command!\n", type(steve, "psapi version"));
        assertEquals("[PlayerSpeedAPI] Invalid command!", type(console, "psapi speed"));
        for (String command : new String[]{"unreg", "stamina", "info"}) {
            assertEquals("[PlayerSpeedAPI] Player name not valid.", type(console, "psapi " + command + " Nobody"));
        }
        // From the console, stamina and info need a player name.
        assertEquals("[PlayerSpeedAPI] Yout must set player name in console to view his stamina!", type(console, "psapi stamina"));
        assertEquals("[PlayerSpeedAPI] Yout must set player name in console to view his info!", type(console, "psapi info"));
    }
}
