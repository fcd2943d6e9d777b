package DorleLin.pokeEgg;

import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.bukkit.command.PluginCommand;
import org.junit.jupiter.api.Test;

class CommandTest extends ServerTest {

    @Test
    void enableWritesTheConfigAndRegistersTheCommand() throws Exception {
        String config = Files.readString(new File(folder, "plugins/PokeEgg/config.yml").toPath());
        for (String egg : new String[] {"wolfegg", "zombieegg", "coppergolemegg", "wardenegg", "armadilloegg"}) {
            assertTrue(config.contains(egg + ":"), egg);
        }
        PluginCommand command = plugin.getCommand("pokeegg");
        assertTrue(plugin instanceof PokeEgg);
        assertSame(plugin, command.getExecutor());
        assertSame(plugin, command.getTabCompleter());
    }
}
