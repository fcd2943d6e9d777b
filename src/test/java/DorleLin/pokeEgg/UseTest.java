/*
 * Checks when using an egg spawns its mobs and when a cooldown blocks it. Interact events are sent
 * either through the use verb or called directly on the plug-in manager, and the results are read
 * from the printed text and entity counts.
 */
package DorleLin.pokeEgg;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.bukkit.Bukkit;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEntityEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.EquipmentSlot;
import org.junit.jupiter.api.Test;

class UseTest extends ServerTest {

    @Test
    void useSpawnsThenTheEggCoolsDown() {
        run("join Alex", "spawn PIG 3 64 3", "cmd console pokeegg give Alex wolfegg");
        String printed = run("use Alex", "use Alex");
        // The message may show 179 or 180 seconds left, so the pattern takes both; (?s) lets .*
        // cross line breaks.
        assertTrue(printed.matches("(?s).*\\[Alex] §cThis item is on cooldown for §f1(79|80)s.*"), printed);
        assertEquals(3, entities(EntityType.WOLF).size());

        // A main-hand right click on a mob with the egg held must come back cancelled.
        PlayerInteractEntityEvent click = new PlayerInteractEntityEvent(Bukkit.getPlayer("Alex"), entities(EntityType.PIG).get(0), EquipmentSlot.HAND);
        Bukkit.getPluginManager().callEvent(click);
        assertTrue(click.isCancelled());
    }

    @Test
    void cooldownsAreKeptApartAndSkippedOnlyForInfEggsAndTheRightClickOfTheMainHand() {
        run("join Alex", "join Bob", "cmd console pokeegg give Alex wolfegg", "cmd console pokeegg give Alex zombieegg",
            "cmd console pokeegg give Bob wolfegg", "cmd console pokeegg give Alex wardenegg inf", "use Alex");
        // Only Alex's wolf egg is cooling down. Bob's wolf egg, Alex's zombie egg in slot 1 and
        // the inf warden egg in slot 2, used twice, all spawn without a cooldown message: 3 + 3
        // wolves, 2 zombies, 2 wardens.
        assertFalse(run("use Bob", "hold Alex 1", "use Alex", "hold Alex 2", "use Alex", "use Alex").contains("cooldown"));
        assertEquals(6, entities(EntityType.WOLF).size());
        assertEquals(2, entities(EntityType.ZOMBIE).size());
        assertEquals(2, entities(EntityType.WARDEN).size());

        Player alex = Bukkit.getPlayer("Alex");
        // A left click and an off-hand right click with the inf warden egg held must spawn
        // nothing, so the count stays at 2.
        Bukkit.getPluginManager().callEvent(new PlayerInteractEvent(alex, Action.LEFT_CLICK_AIR, EquipmentSlot.HAND));
        Bukkit.getPluginManager().callEvent(new PlayerInteractEvent(alex, Action.RIGHT_CLICK_AIR, EquipmentSlot.OFF_HAND));
        assertEquals(2, entities(EntityType.WARDEN).size());
    }
}
