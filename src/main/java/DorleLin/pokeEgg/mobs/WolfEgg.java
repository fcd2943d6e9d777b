/*
 * Implements a custom egg that spawns three adult wolves, owned by the player and already angry,
 * at random spots around them, each raised to 30 health and passed to the plugin's tagSpawnedMob.
 * Cooldown and lifetime come from the plugin config. Each wolf gets its own repeating task that
 * runs every 10 ticks. The task ends when the wolf dies and removes it once its lifetime runs out.
 * Otherwise, whenever the wolf has no live target, or is targeting its owner, the task aims it at
 * the nearest living entity that qualifies within 20 blocks, and falls back to the plugin's
 * findTarget when none qualifies.
 */
package DorleLin.pokeEgg.mobs;

import DorleLin.pokeEgg.PokeEgg;

import java.util.Arrays;
import java.util.List;
import java.util.Objects;

import net.kyori.adventure.text.Component;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.Particle;
import org.bukkit.Sound;
import org.bukkit.attribute.Attribute;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.entity.Wolf;
import org.bukkit.persistence.PersistentDataType;
import org.bukkit.scheduler.BukkitRunnable;

/**
 * Summons 3 wolves with custom names and behaviors.
 */
public class WolfEgg implements CustomEgg {

    private final PokeEgg plugin;

    public WolfEgg(PokeEgg plugin) {
        this.plugin = plugin;
    }

    @Override
    public String getId() {
        return "wolfegg";
    }

    @Override
    public String getName() {
        return "§7Call of the Wolf Egg";
    }

    @Override
    public Material getMaterial() {
        return Material.WOLF_SPAWN_EGG;
    }

    @Override
    public List<String> getLore() {
        return Arrays.asList("§fSummons 3 wolves to fight for you", "§7Cooldown: 3 minutes");
    }

    @Override
    public int getCooldownSeconds() {
        // Read from the plugin config on every call; 180 seconds is used when the key is missing.
        return plugin.getConfig().getInt("eggs.wolfegg.cooldown", 180);
    }

    @Override
    public int getDurationSeconds() {
        return plugin.getConfig().getInt("eggs.wolfegg.duration", 15);
    }

    @Override
    public void onSpawn(Player player) {
        player.getWorld().playSound(player.getLocation(), Sound.ENTITY_WOLF_GROWL, 1.0f, 1.0f);
        // At 20 ticks per second the default 15 seconds gives 300 ticks; a zero or negative
        // duration makes the first timer run remove the wolf.
        int maxLifetimeTicks = getDurationSeconds() * 20; // Convert to ticks

        for (int i = 0; i < 3; i++) {
            // Offsets x and z by a random amount in [-2, 2) blocks, keeping the player's height.
            Location spawnLoc = player.getLocation().clone().add(Math.random() * 4 - 2, 0, Math.random() * 4 - 2);
            Wolf wolf = (Wolf) player.getWorld().spawnEntity(spawnLoc, EntityType.WOLF);

            wolf.setAdult();
            plugin.tagSpawnedMob(wolf, player);
            wolf.customName(Component.text("§7Wolf Guardian"));
            wolf.setCustomNameVisible(false);
            wolf.setOwner(player);
            wolf.setAngry(true);
            // requireNonNull throws if the max-health attribute is absent, ending the loop before
            // the remaining wolves spawn; the maximum is raised first so setHealth(30) does not
            // exceed it.
            Objects.requireNonNull(wolf.getAttribute(Attribute.MAX_HEALTH)).setBaseValue(30.0);
            wolf.setHealth(30.0);

            wolf.getWorld().spawnParticle(Particle.SMOKE, wolf.getLocation(), 25, 0.5, 0.5, 0.5, 0.05);

            new BukkitRunnable() {
                private int ticksRun = 0;
                // Must match the 10-tick period given to runTaskTimer, because lifetime is counted
                // by adding this value on each run rather than by reading the server clock.
                private final int checkIntervalTicks = 10;

                @Override
                public void run() {
                    if (wolf.isDead()) {
                        cancel();
                        return;
                    }

                    // The count is added before the check and the first run has no delay, so with
                    // 300 ticks the 30th run, at tick 290, removes the wolf.
                    ticksRun += checkIntervalTicks;
                    if (ticksRun >= maxLifetimeTicks) {
                        // Lifetime expired, remove the wolf.
                        wolf.getWorld().spawnParticle(Particle.SMOKE, wolf.getLocation(), 15, 0.4, 0.4, 0.4, 0.03);
                        wolf.remove();
                        cancel();
                        return;
                    }

                    // Anger is reapplied on every run, so the wolf stays angry for its whole
                    // lifetime.
                    if (!wolf.isAngry()) wolf.setAngry(true);

                    LivingEntity currentTarget = wolf.getTarget();
                    // A live target other than the owner is kept, even when a closer candidate
                    // appears.
                    if (currentTarget == null || currentTarget.isDead() || currentTarget.equals(player)) {
                        LivingEntity closestTarget = null;
                        double closestDistanceSq = Double.MAX_VALUE;
                        double searchRange = 20.0;

                        // The box reaches 20 blocks each way on every axis, so entities near its
                        // corners are farther than 20 blocks in straight-line distance.
                        for (Entity nearby : wolf.getNearbyEntities(searchRange, searchRange, searchRange)) {
                            if (nearby instanceof LivingEntity target && !target.equals(player) && target.getType() != EntityType.WOLF) {
                                EntityType type = target.getType();
                                // Skips squid, glow squid, bat and phantom, and any entity holding
                                // a string under the plugin's item key or under a "mob_owner" key.
                                if (type != EntityType.SQUID && type != EntityType.GLOW_SQUID &&
                                        type != EntityType.BAT && type != EntityType.PHANTOM &&
                                        !nearby.getPersistentDataContainer().has(plugin.getItemKey(), PersistentDataType.STRING) &&
                                        !nearby.getPersistentDataContainer().has(new NamespacedKey(plugin, "mob_owner"), PersistentDataType.STRING))
                                {
                                    double distanceSq = wolf.getLocation().distanceSquared(target.getLocation());
                                    // Squared distance ranks candidates the same as true distance
                                    // without a square root; the strict comparison keeps the first
                                    // entity seen on a tie.
                                    if (distanceSq < closestDistanceSq) {
                                        closestDistanceSq = distanceSq;
                                        closestTarget = target;
                                    }
                                }
                            }
                        }

                        if (closestTarget != null) {
                            wolf.setTarget(closestTarget);
                        } else {
                            // The fallback is checked only against the four skipped types, not
                            // against the owner, wolves or the persistent-data keys.
                            LivingEntity fallbackTarget = plugin.findTarget(player, wolf, searchRange);
                            if (fallbackTarget != null) {
                                EntityType fbType = fallbackTarget.getType();
                                if (fbType != EntityType.SQUID && fbType != EntityType.GLOW_SQUID && fbType != EntityType.BAT && fbType != EntityType.PHANTOM) {
                                    wolf.setTarget(fallbackTarget);
                                }
                            }
                        }
                    }
                }
            }.runTaskTimer(plugin, 0L, 10L);
        }
    }
}
