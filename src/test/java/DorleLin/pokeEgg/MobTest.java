/*
 * Checks how each summoned mob chooses, attacks and drops its target and when it leaves. Most
 * tests first build a common scene with summonAmongDecoys: decoys that must be passed over,
 * another player's summons near Alex, and a pig and a cow as the valid targets. listed and id read
 * the entity list, and the printed target numbers are compared with the numbers of entities in
 * spawn order. The armadillo test instead ticks the server directly and follows pig health and
 * distances.
 */
package DorleLin.pokeEgg;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.LivingEntity;
import org.junit.jupiter.api.Test;

class MobTest extends ServerTest {

    /** Alex uses the egg with the decoys and Bob's summons of bobsEgg a block or two away, a pig 12 blocks away and a cow 18. */
    private void summonAmongDecoys(String egg, String bobsEgg, String... decoys) {
        // Bob summons the other egg's mobs next to Alex and then moves 100 blocks off, so those
        // summons belong to another player but stay in reach.
        run("join Alex", "join Bob 0 64 -1", "cmd console pokeegg give Bob " + bobsEgg + " inf", "use Bob", "tp Bob 100 64 100");
        // Each decoy spawns at (1, 64, 1), nearer than the pig, so a summon aimed at the pig
        // proves every decoy was skipped.
        for (String decoy : decoys) run("spawn " + decoy + " 1 64 1");
        // The pig at 12 blocks is the nearest valid target and the cow at 18 the farther one.
        run("spawn PIG 0 64 12", "spawn COW 0 64 18", "cmd console pokeegg give Alex " + egg, "use Alex");
    }

    /** The lines of the entity list that name the summon. */
    private List<String> listed(String name) {
        // The list verb prints one line for each entity, so the custom name picks out the summons.
        return Arrays.stream(run("list").split("\n")).filter(line -> line.contains(name)).toList();
    }

    private int id(EntityType type) {
        // Index 0 is the first spawned entity of the type; the scene has one pig.
        return entities(type).get(0).id;
    }

    @Test
    void wolvesAttackTheNearestValidTargetThenLeave() {
        summonAmongDecoys("wolfegg", "zombieegg", "WOLF", "SQUID", "GLOW_SQUID", "BAT", "PHANTOM");
        run("tick 1");
        List<String> wolves = listed("§7Wolf Guardian");
        assertEquals(3, wolves.size());
        for (String wolf : wolves) {
            // Each wolf must carry Alex's UUID under mob_owner, be owned by Alex and be angry at
            // the pig.
            assertPrints(wolf, "health 30.0/30.0", "pokeegg:mob_owner=" + Bukkit.getPlayer("Alex").getUniqueId(),
                "target #" + id(EntityType.PIG) + " owner Alex angry");
            assertFalse(wolf.contains("baby"));
        }
        // After 1 + 280 = 281 ticks the 3 wolves remain, and by 301 they are gone.
        run("tick 280");
        assertEquals(3, listed("§7Wolf Guardian").size());
        run("tick 20");
        assertEquals(0, listed("§7Wolf Guardian").size());
    }

    @Test
    void zombiesAttackTheNearestValidTargetThenLeave() {
        summonAmongDecoys("zombieegg", "wolfegg", "ZOMBIE", "COD", "SALMON", "PUFFERFISH", "TROPICAL_FISH", "TADPOLE", "SQUID", "BAT");
        run("tick 1");
        List<String> zombies = listed("§2Undead Enforcer");
        assertEquals(2, zombies.size());
        for (String zombie : zombies) assertPrints(zombie, "health 40.0/40.0", "helmet IRON_HELMET hand IRON_SWORD target #" + id(EntityType.PIG));
        // The zombies are still present at 381 ticks and gone by 401.
        run("tick 380");
        assertEquals(2, listed("§2Undead Enforcer").size());
        run("tick 20");
        assertEquals(0, listed("§2Undead Enforcer").size());
    }

    @Test
    void theWardenHuntsAtFullAngerThenLeaves() {
        summonAmongDecoys("wardenegg", "wolfegg", "WARDEN", "SQUID", "GLOW_SQUID", "BAT", "PHANTOM");
        run("tick 40");
        int pig = id(EntityType.PIG);
        // The warden must be targeting the pig with anger 150 toward it.
        assertPrints(listed("§3Bound Guardian").get(0), "health 250.0/250.0", "target #" + pig + " anger [#" + pig + "=150]");
        // Alive at 40 + 580 = 620 ticks, gone by 640.
        run("tick 580");
        assertEquals(1, listed("§3Bound Guardian").size());
        run("tick 20");
        assertEquals(0, listed("§3Bound Guardian").size());
    }

    @Test
    void theArmadilloRollsIntoItsTargetThenBackToThePlayer() {
        summonAmongDecoys("armadilloegg", "wolfegg", "ARMADILLO");
        // Moving Alex to z 6 leaves the pig 6 blocks from Alex.
        assertPrints(run("tp Alex 0 64 6", "tick 2", "list"), "\"§eRolling Guardian\"", "rolling");
        LivingEntity pig = this.<LivingEntity>entities(EntityType.PIG).get(0);
        // Index 1 is the summoned armadillo, because the decoy armadillo spawned first.
        Entity armadillo = entities(EntityType.ARMADILLO).get(1);
        Entity alex = Bukkit.getPlayer("Alex");
        // Wait up to 100 ticks for the first hit on the pig, which starts at 10 health.
        for (int tick = 0; tick < 100 && pig.getHealth() == 10; tick++) server.tick(1);
        assertEquals(6, pig.getHealth());
        // The hit costs 4 health and must push the pig from z 12 to beyond z 14.
        assertTrue(pig.getLocation().getZ() > 14, "knocked back to " + pig.getLocation());

        // closest records the smallest squared distance to Alex until the second hit, to show the
        // armadillo rolled back.
        double closest = Double.MAX_VALUE;
        for (int tick = 0; tick < 100 && pig.getHealth() == 6; tick++) {
            server.tick(1);
            closest = Math.min(closest, armadillo.getLocation().distanceSquared(alex.getLocation()));
        }
        assertEquals(2, pig.getHealth());
        // A squared distance of at most 4 means within 2 blocks of Alex.
        assertTrue(closest <= 4, "came back to " + Math.sqrt(closest) + " blocks");
    }

    @Test
    void theArmadilloLeavesWithItsOwner() {
        // Changing world must remove the armadillo within 2 ticks, and quitting must remove a
        // newly summoned one.
        run("join Alex", "cmd console pokeegg give Alex armadilloegg inf", "use Alex", "tp Alex 0 64 0 nether", "tick 2");
        assertEquals(0, entities(EntityType.ARMADILLO).size());
        run("tp Alex 0 64 0 world", "use Alex", "quit Alex", "tick 2");
        assertEquals(0, entities(EntityType.ARMADILLO).size());
    }

    @Test
    void aSummonIsNeverLetTargetItsOwner() {
        summonAmongDecoys("wardenegg", "wolfegg");
        // Alex's wolves spawn after Bob's 3, so wolf index 3 is Alex's first wolf.
        run("cmd console pokeegg give Alex wolfegg", "hold Alex 1", "use Alex", "tick 40");
        int wolf = entities(EntityType.WOLF).get(3).id, warden = id(EntityType.WARDEN), pig = id(EntityType.PIG);
        // Alex joined first and is #1, Bob is #2; neither the wolf nor the warden may take its
        // owner as a target.
        assertPrints(run("target #" + wolf + " #1", "target #" + warden + " #1"),
            "#" + wolf + " WOLF is refused target #1", "#" + warden + " WARDEN is refused target #1");
        // The refused order must leave the warden's anger at the pig untouched.
        assertPrints(listed("§3Bound Guardian").get(0), "target #" + pig + " anger [#" + pig + "=150]");
        assertPrints(run("target #" + wolf + " #2"), "#" + wolf + " WOLF targets #2");
    }
}
