/*
 * Drives the copper golem egg's storage carrier through console lines on the test server and
 * checks the printed text, the inventory dump and the live golems. The tests cover who may open
 * the carrier and how its stored items travel inside the egg between deployments. They also cover
 * when the carrier self-destructs away from its owner and how disabling the plug-in packs it away.
 * Each test starts from a fresh server and empty world.
 */
package DorleLin.pokeEgg;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import org.bukkit.entity.EntityType;
import org.junit.jupiter.api.Test;

class CarrierTest extends ServerTest {

    /** Alex uses a carrier egg without cooldown, and gets the number of its golem. */
    private int deploy() {
        // The inf flag gives an egg without cooldown, so a test can deploy again after its carrier
        // is gone; index 0 is the first live golem in spawn order.
        run("cmd console pokeegg give Alex coppergolemegg inf", "use Alex");
        return entities(EntityType.COPPER_GOLEM).get(0).id;
    }

    @Test
    void onlyTheOwnerOpensTheCarrierAndItsItemsComeBackInTheEgg() {
        run("join Alex", "join Bob 2 64 2");
        int golem = deploy();
        assertPrints(run("list"), "COPPER_GOLEM \"§6Inventory Carrier\"", "invulnerable noAI");
        assertPrints(run("click Bob #" + golem), "[Bob] §cThis is not your storage carrier!");
        // The inv verb prints an open: line only while the player has an inventory open, so Bob's
        // refused click must leave none.
        assertFalse(run("inv Bob").contains("open:"));

        // Closing the storage must despawn the golem and put the egg back in slot 0, carrying a
        // storage_data tag.
        assertPrints(run("click Alex #" + golem, "put Alex DIAMOND 5", "close Alex", "inv Alex"),
            "[server] Alex opens §6Carrier Storage (27 slots)", "slot 0: COPPER_GOLEM_SPAWN_EGG x1", "pokeegg:storage_data=");
        assertEquals(0, entities(EntityType.COPPER_GOLEM).size());

        // Using that returned egg deploys a new golem with a new number, and its storage must show
        // the same five diamonds.
        run("use Alex");
        assertPrints(run("click Alex #" + entities(EntityType.COPPER_GOLEM).get(0).id, "inv Alex"), "open: §6Carrier Storage (27 slots)\n  slot 0: DIAMOND x5");
    }

    @Test
    void theCarrierWarnsThenSelfDestructsAwayFromItsOwner() {
        run("join Alex");
        deploy();
        // The text splits into 3 parts only when the far warning appears exactly twice, once for
        // each departure; the second absence reaches 580 ticks without a self-destruct.
        String printed = run("tp Alex 40 64 0", "tick 40", "tp Alex 5 64 0", "tick 20", "tp Alex 40 64 0", "tick 580");
        assertEquals(3, printed.split("§cyou have gone far from your CopperGolemEgg").length, printed);
        assertPrints(printed, "[Alex] §a[Alert] §7You have returned safely to your CopperGolemEgg zone.");
        assertFalse(printed.contains("self-destructed"));
        // Twenty more ticks, 600 into the second absence, set off the self-destruct and remove the
        // golem.
        assertPrints(run("tick 20"), "[Alex] §4[Alert] §cYour CopperGolemEgg self-destructed because you strayed too far!");
        assertEquals(0, entities(EntityType.COPPER_GOLEM).size());

        // Alex comes back to the origin of the main world first, so the next carrier is deployed
        // beside the player.
        run("tp Alex 0 64 0");
        deploy();
        assertPrints(run("tp Alex 0 64 0 nether", "tick 20"), "self-destructed");

        run("tp Alex 0 64 0");
        deploy();
        run("quit Alex", "tick 20");
        assertEquals(0, entities(EntityType.COPPER_GOLEM).size());
    }

    @Test
    void disableRemovesTheCarriersAndGivesBackTheirItems() {
        run("join Alex");
        run("click Alex #" + deploy(), "put Alex DIAMOND 5");
        // The plug-in is disabled while Alex still has the storage open; the carrier must vanish,
        // the items must go into the egg, and the view must close.
        server.stop();
        assertEquals(0, entities(EntityType.COPPER_GOLEM).size());
        String inventory = run("inv Alex");
        assertPrints(inventory, "slot 0: COPPER_GOLEM_SPAWN_EGG x1", "pokeegg:storage_data=");
        assertFalse(inventory.contains("open:"), inventory);
    }
}
