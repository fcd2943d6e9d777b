package DorleLin.pokeEgg;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.List;

import org.bukkit.craftbukkit.CraftServer;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.plugin.java.JavaPlugin;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.io.TempDir;

/** Starts the stand-in server in a new folder with the built plug-in, and runs console lines on it. */
abstract class ServerTest {

    @TempDir
    File folder;
    CraftServer server;
    JavaPlugin plugin;
    private final PrintStream console = System.out;
    private final ByteArrayOutputStream printed = new ByteArrayOutputStream();

    @BeforeEach
    void start() throws Exception {
        System.setOut(new PrintStream(printed, true, StandardCharsets.UTF_8));
        server = new CraftServer(folder);
        plugin = server.load(new File("target/classes"));
    }

    @AfterEach
    void stop() {
        server.stop();
        System.setOut(console);
    }

    /** Runs the lines and returns what the server printed meanwhile. */
    String run(String... lines) {
        printed.reset();
        for (String line : lines) server.console(line);
        return printed.toString(StandardCharsets.UTF_8);
    }

    /** The live entities of a type, in spawn order. */
    @SuppressWarnings("unchecked")
    <T extends Entity> List<T> entities(EntityType type) {
        return (List<T>) server.getEntities().stream().filter(e -> e.getType() == type).toList();
    }

    static void assertPrints(String printed, String... parts) {
        for (String part : parts) assertTrue(printed.contains(part), "expected \"" + part + "\" in:\n" + printed);
    }
}
