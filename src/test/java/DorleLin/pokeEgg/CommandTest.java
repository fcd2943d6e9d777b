/*
 * Runs the pokeegg command through the cmd and tab console verbs, as the console or as a player,
 * and checks what it prints and gives. It also checks what enabling leaves behind: a config file
 * with an entry for each egg type, and the plug-in set as both executor and tab completer of the
 * command. A reload test rewrites the config file and compares wolf counts before and after the
 * reload.
 */
package DorleLin.pokeEgg;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.bukkit.command.PluginCommand;
import org.bukkit.entity.EntityType;
import org.junit.jupiter.api.Test;

class CommandTest extends ServerTest {

    @Test
    void enableWritesTheConfigAndRegistersTheCommand() throws Exception {
        // The config is read from plugins/PokeEgg under the test's temporary folder, where
        // enabling must have written it.
        String config = Files.readString(new File(folder, "plugins/PokeEgg/config.yml").toPath());
        for (String egg : new String[] {"wolfegg", "zombieegg", "coppergolemegg", "wardenegg", "armadilloegg"}) {
            assertTrue(config.contains(egg + ":"), egg);
        }
        PluginCommand command = plugin.getCommand("pokeegg");
        assertTrue(plugin instanceof PokeEgg);
        assertSame(plugin, command.getExecutor());
        assertSame(plugin, command.getTabCompleter());
    }

    @Test
    void giveHandsTheEggOrSaysWhatIsWrong() {
        // Bob joins and quits so a give to him meets a known but offline player, while Carl never
        // joined; getPlayer gives null for both.
        run("join Alex", "join Bob", "quit Bob");
        // Player names and egg types match in any case, so alex and WolfEgg both work.
        assertPrints(run("cmd console pokeegg give alex WolfEgg", "inv Alex"), "[Alex] §aYou received §7Call of the Wolf Egg",
            "slot 0: WOLF_SPAWN_EGG x1 \"§7Call of the Wolf Egg\" lore [§fSummons 3 wolves", "pokeegg:ability=wolfegg");
        assertPrints(run("cmd console pokeegg give Bob wolfegg", "cmd console pokeegg give Carl wolfegg"),
            "[console] §cPlayer not found or offline!\n[console] §cPlayer not found or offline!");
        assertPrints(run("cmd console pokeegg give Alex categg"), "§cUnknown PokeEgg type!");
        // Without a type the usage line is printed, with the optional inf flag in brackets.
        assertPrints(run("cmd console pokeegg give Alex"), "§cUsage: /pokeegg give <player> <type> [inf]");
        // None of the failed gives may add an item, so slot 1 stays empty.
        assertFalse(run("inv Alex").contains("slot 1"));
    }

    @Test
    void giveInfAddsTheDebugLoreAndTag() {
        run("join Alex");
        String printed = run("cmd console pokeegg give Alex zombieegg inf", "inv Alex");
        // The debug line follows an empty lore entry, hence the two commas in a row.
        assertPrints(printed, "§7Cooldown: 2 minutes, , §d§l[DEBUG] No Cooldown Active]", "pokeegg:infinite_cooldown=true");
    }

    @Test
    void reloadNeedsThePermissionAndRereadsTheFile() throws Exception {
        run("join Alex", "cmd console pokeegg give Alex wolfegg inf", "use Alex");
        // The rewritten file keeps only a wolf duration of 1, and it must not apply before a
        // reload.
        Files.writeString(new File(folder, "plugins/PokeEgg/config.yml").toPath(), "eggs:\n  wolfegg:\n    duration: 1\n");
        assertPrints(run("cmd Alex pokeegg reload"), "[Alex] §cYou do not have permission to use this command!");
        // Without the permission nothing is reloaded: 3 wolves from the first use plus 3 from this
        // one are all still alive after 30 ticks.
        run("use Alex", "tick 30");
        assertEquals(6, entities(EntityType.WOLF).size());

        assertPrints(run("op Alex", "cmd Alex pokeegg reload"), "[Alex] §a[PokeEgg] Configuration file reloaded successfully!");
        // After the reload a third use brings the count to 9, yet 6 remain after 30 ticks, so only
        // the 3 new wolves took the short duration.
        run("use Alex", "tick 30");
        assertEquals(6, entities(EntityType.WOLF).size());
    }

    @Test
    void tabCompletesEachWordByWhatIsTyped() {
        run("join Alex", "join Bob");
        // A trailing space completes an empty word: both subcommands, then every online player. R
        // narrows by prefix in any case and b matches Bob. Egg types come back in display case, w
        // giving WolfEgg and WardenEgg. The third argument offers only inf, and x matches nothing.
        assertEquals("[give, reload]\n[reload]\n[Alex, Bob]\n[Bob]\n[WolfEgg, WardenEgg]\n[inf]\n[]\n", run("tab console pokeegg ",
            "tab console pokeegg R", "tab console pokeegg give ", "tab Alex pokeegg give b", "tab console pokeegg give Bob w",
            "tab console pokeegg give Bob WolfEgg ", "tab console pokeegg give Bob WolfEgg x"));
    }
}
