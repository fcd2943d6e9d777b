/*
 * Implements a custom egg that spawns two adult zombies near the player. Each zombie is tagged
 * through the plugin, named, given an iron helmet and iron sword, and raised to 40 health.
 * Cooldown and lifetime come from the plugin config. Each zombie gets a repeating task that runs
 * every 15 ticks. The task ends when the zombie dies and removes it with a flame burst once its
 * lifetime is spent. Otherwise, whenever the zombie lacks a live target, or is aiming at the
 * player, the task retargets it to the nearest qualifying living entity within 20 blocks, with the
 * plugin's findTarget as a fallback.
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
import org.bukkit.entity.Zombie;
import org.bukkit.inventory.ItemStack;
import org.bukkit.persistence.PersistentDataType;
import org.bukkit.scheduler.BukkitRunnable;

/**
 * Summons 2 armored zombies.
 */
public class ZombieEgg implements CustomEgg {

    private final PokeEgg plugin;

    public ZombieEgg(PokeEgg plugin) {
        this.plugin = plugin;
    }

    @Override
    public String getId() {
        return "zombieegg";
    }

    @Override
    public String getName() {
        return "§2Rise of the Undead Egg";
    }

    @Override
    public Material getMaterial() {
        return Material.ZOMBIE_SPAWN_EGG;
    }

    @Override
    public List<String> getLore() {
        return Arrays.asList("§fSummons 2 armored zombies to fight for you", "§7Cooldown: 2 minutes");
    }

    @Override
    public int getCooldownSeconds() {
        // Read from the config on each call, defaulting to 120 seconds when the key is absent.
        return plugin.getConfig().getInt("eggs.zombieegg.cooldown", 120);
    }

    @Override
    public int getDurationSeconds() {
        // Defaults to 20 seconds, which becomes 400 ticks below.
        return plugin.getConfig().getInt("eggs.zombieegg.duration", 20);
    }

    @Override
    public void onSpawn(Player player) {
        player.getWorld().playSound(player.getLocation(), Sound.ENTITY_ZOMBIE_AMBIENT, 1.0f, 0.5f);
        int maxLifetimeTicks = getDurationSeconds() * 20;

        for (int i = 0; i < 2; i++) {
            // Each zombie lands at a random offset in [-2, 2) blocks on x and z from the player,
            // at the player's height.
            Location spawnLoc = player.getLocation().clone().add(Math.random() * 4 - 2, 0, Math.random() * 4 - 2);
            Zombie zombie = (Zombie) player.getWorld().spawnEntity(spawnLoc, EntityType.ZOMBIE);

            zombie.setBaby(false);
            // A negative conversion time is Bukkit's value for not converting, so the zombie is
            // not in the middle of turning into another mob.
            zombie.setConversionTime(-1);
            plugin.tagSpawnedMob(zombie, player);
            zombie.customName(Component.text("§2Undead Enforcer"));
            zombie.setCustomNameVisible(true);
            // requireNonNull throws if the zombie has no equipment, which stops the loop before
            // the second zombie is spawned.
            Objects.requireNonNull(zombie.getEquipment()).setHelmet(new ItemStack(Material.IRON_HELMET));
            zombie.getEquipment().setItemInMainHand(new ItemStack(Material.IRON_SWORD));
            // The base maximum is set before the health, so setHealth(40) stays within range.
            Objects.requireNonNull(zombie.getAttribute(Attribute.MAX_HEALTH)).setBaseValue(40.0);
            zombie.setHealth(40.0);

            zombie.getWorld().spawnParticle(Particle.SOUL, zombie.getLocation(), 20, 0.5, 0.5, 0.5, 0.02);

            new BukkitRunnable() {
                private int ticksRun = 0;
                // Must equal the 15-tick period passed to runTaskTimer, since elapsed time is the
                // number of runs multiplied by this value.
                private final int checkIntervalTicks = 15;

                @Override
                public void run() {
                    if (zombie.isDead()) {
                        cancel();
                        return;
                    }

                    // With 400 ticks, 26 runs give 390 and the 27th gives 405, so removal happens
                    // on that run, at tick 390 after spawning, because the first run has no delay.
                    ticksRun += checkIntervalTicks;
                    if (ticksRun >= maxLifetimeTicks) {
                        zombie.getWorld().spawnParticle(Particle.SOUL_FIRE_FLAME, zombie.getLocation(), 15, 0.4, 0.4, 0.4, 0.03);
                        zombie.remove();
                        cancel();
                        return;
                    }

                    LivingEntity currentTarget = zombie.getTarget();
                    // Searching only when the target is missing, dead or the player keeps a zombie
                    // on a live enemy instead of switching to a closer one.
                    if (currentTarget == null || currentTarget.isDead() || currentTarget.equals(player)) {
                        LivingEntity closestTarget = null;
                        double closestDistanceSq = Double.MAX_VALUE;
                        double searchRange = 20.0;

                        // The search covers a box reaching 20 blocks along each axis around the
                        // zombie, not a sphere.
                        for (Entity nearby : zombie.getNearbyEntities(searchRange, searchRange, searchRange)) {
                            // Every zombie is excluded, whether or not this egg spawned it, along
                            // with the player.
                            if (nearby instanceof LivingEntity target && !target.equals(player) && target.getType() != EntityType.ZOMBIE) {
                                EntityType type = target.getType();
                                // Squid, glow squid, bat, fish and tadpoles are skipped, as is any
                                // entity holding a string under the plugin's item key or under a
                                // "mob_owner" key.
                                if (type != EntityType.SQUID && type != EntityType.GLOW_SQUID &&
                                        type != EntityType.BAT && type != EntityType.COD &&
                                        type != EntityType.SALMON && type != EntityType.PUFFERFISH &&
                                        type != EntityType.TROPICAL_FISH && type != EntityType.TADPOLE &&
                                        !nearby.getPersistentDataContainer().has(plugin.getItemKey(), PersistentDataType.STRING) &&
                                        !nearby.getPersistentDataContainer().has(new NamespacedKey(plugin, "mob_owner"), PersistentDataType.STRING))
                                {
                                    double distanceSq = zombie.getLocation().distanceSquared(target.getLocation());
                                    // Comparing squared distances picks the same nearest entity
                                    // without square roots; on a tie the earlier entity in the
                                    // list stays.
                                    if (distanceSq < closestDistanceSq) {
                                        closestDistanceSq = distanceSq;
                                        closestTarget = target;
                                    }
                                }
                            }
                        }

                        if (closestTarget != null) {
                            zombie.setTarget(closestTarget);
                        } else {
                            // The fallback is used only when no nearby entity qualified, and is
                            // filtered only by the same skipped types, not by the player, zombies
                            // or persistent-data keys.
                            LivingEntity fallbackTarget = plugin.findTarget(player, zombie, searchRange);
                            if (fallbackTarget != null) {
                                EntityType fbType = fallbackTarget.getType();
                                if (fbType != EntityType.SQUID && fbType != EntityType.GLOW_SQUID && fbType != EntityType.BAT &&
                                        fbType != EntityType.COD && fbType != EntityType.SALMON &&
                                        fbType != EntityType.PUFFERFISH && fbType != EntityType.TROPICAL_FISH &&
                                        fbType != EntityType.TADPOLE) {
                                    zombie.setTarget(fallbackTarget);
                                }
                            }
                        }
                    }
                }
            }.runTaskTimer(plugin, 0L, 15L);
        }
    }
}
