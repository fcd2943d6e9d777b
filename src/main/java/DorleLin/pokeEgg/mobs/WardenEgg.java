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
import org.bukkit.entity.Warden;
import org.bukkit.persistence.PersistentDataType;
import org.bukkit.scheduler.BukkitRunnable;

/**
 * Warden Egg — summons a powerful Warden bound to the player.
 * It attacks nearby mobs and other players until its duration (default 30 seconds) expires, then despawns.
 */
public class WardenEgg implements CustomEgg {

    private final PokeEgg plugin;

    public WardenEgg(PokeEgg plugin) {
        this.plugin = plugin;
    }

    @Override
    public String getId() {
        return "wardenegg";
    }

    @Override
    public String getName() {
        return "§3Deep Dark Warden Egg";
    }

    @Override
    public Material getMaterial() {
        return Material.WARDEN_SPAWN_EGG;
    }

    @Override
    public List<String> getLore() {
        return Arrays.asList(
            "§fSummons a powerful bound Warden to crush enemies",
            "§7Duration: 30 seconds",
            "§7Cooldown: 3 minutes"
        );
    }

    @Override
    public int getCooldownSeconds() {
        return plugin.getConfig().getInt("eggs.wardenegg.cooldown", 180);
    }

    @Override
    public int getDurationSeconds() {
        return plugin.getConfig().getInt("eggs.wardenegg.duration", 30);
    }

    @Override
    public void onSpawn(Player player) {
        // The Warden spawns 2 blocks ahead along the view direction. Its Y is then flattened to
        // the player's feet so looking up or down does not shift its height.
        Location spawnLoc = player.getLocation().clone().add(player.getLocation().getDirection().multiply(2));
        spawnLoc.setY(player.getLocation().getY());

        // Deep dark thump and emerge particles
        player.getWorld().playSound(spawnLoc, Sound.ENTITY_WARDEN_EMERGE, 1.0f, 0.8f);
        player.getWorld().spawnParticle(Particle.SCULK_SOUL, spawnLoc, 40, 0.6, 1.0, 0.6, 0.05);

        // Spawn the Warden
        Warden warden = (Warden) player.getWorld().spawnEntity(spawnLoc, EntityType.WARDEN);
        plugin.tagSpawnedMob(warden, player);
        warden.customName(Component.text("§3Bound Guardian"));
        warden.setCustomNameVisible(true);
        warden.setRemoveWhenFarAway(false);

        // Set Warden health to 250 HP (125 hearts) to make it a powerful guardian sentinel
        Objects.requireNonNull(warden.getAttribute(Attribute.MAX_HEALTH)).setBaseValue(250.0);
        warden.setHealth(250.0);

        // Lifetime in ticks at 20 per second, so the default 30 s gives 600.
        int maxLifetimeTicks = getDurationSeconds() * 20;

        // Track lifespan and auto-target nearby mobs
        new BukkitRunnable() {
            private int ticksRun = 0;
            private final int checkIntervalTicks = 10; // 0.5 seconds

            @Override
            public void run() {
                if (warden.isDead()) {
                    cancel();
                    return;
                }

                // The counter advances before the expiry check, matching the 10-tick period. The
                // 40-tick start delay is not counted, so the actual lifetime is about 2 s longer
                // than configured.
                ticksRun += checkIntervalTicks;

                // Despawn after the configured duration
                if (ticksRun >= maxLifetimeTicks) {
                    Location loc = warden.getLocation();
                    loc.getWorld().playSound(loc, Sound.ENTITY_WARDEN_DIG, 1.0f, 1.0f);
                    loc.getWorld().spawnParticle(Particle.SCULK_CHARGE_POP, loc, 30, 0.5, 1.0, 0.5, 0.02);
                    warden.remove();
                    cancel();
                    return;
                }

                // Clear anger directed at the player so Warden stays pacified
                warden.clearAnger(player);

                // Get current persistent target
                LivingEntity currentTarget = warden.getTarget();
                
                // If target is dead, missing, or is the player, find a new one automatically
                if (currentTarget == null || currentTarget.isDead() || currentTarget.equals(player)) {
                    LivingEntity closestTarget = null;
                    double closestDistanceSq = Double.MAX_VALUE;
                    double searchRange = 25.0;
                    
                    // Search all nearby entities for the closest valid target
                    for (Entity nearby : warden.getNearbyEntities(searchRange, searchRange, searchRange)) {
                        if (nearby instanceof LivingEntity target) {
                            // Don't target our owner player or other Wardens
                            if (target.equals(player) || target.getType() == EntityType.WARDEN) continue;
                            
                            // Skip squids, glow squids, bats and phantoms
                            EntityType type = target.getType();
                            // These types are excluded both here and for the fallback target
                            // below. Keep the two lists identical.
                            if (type == EntityType.SQUID || type == EntityType.GLOW_SQUID || 
                                type == EntityType.BAT || type == EntityType.PHANTOM) {
                                continue;
                            }
                            
                            // Don't target spawned cohort mobs to keep the allied Warden loyal
                            if (nearby.getPersistentDataContainer().has(plugin.getItemKey(), PersistentDataType.STRING)) continue;
                            // Any mob carrying either plugin marker is left alone, including
                            // summons belonging to other players.
                            if (nearby.getPersistentDataContainer().has(new NamespacedKey(plugin, "mob_owner"), PersistentDataType.STRING)) continue;
                            
                            double distanceSq = warden.getLocation().distanceSquared(target.getLocation());
                            if (distanceSq < closestDistanceSq) {
                                closestDistanceSq = distanceSq;
                                closestTarget = target;
                            }
                        }
                    }
                    
                    // Lock down new target immediately so the Warden tracks it!
                    if (closestTarget != null) {
                        warden.setTarget(closestTarget);
                        // Anger is set to 150 together with the target. The Warden picks its
                        // attack target from anger, so setTarget alone may not hold.
                        warden.setAnger(closestTarget, 150);
                    } else {
                        // Fallback: use the plugin's target finder, but filter out squids/bats/phantoms
                        LivingEntity fallbackTarget = plugin.findTarget(player, warden, searchRange);
                        if (fallbackTarget != null) {
                            EntityType fbType = fallbackTarget.getType();
                            if (fbType != EntityType.SQUID && fbType != EntityType.GLOW_SQUID && 
                                fbType != EntityType.BAT && fbType != EntityType.PHANTOM) {
                                warden.setTarget(fallbackTarget);
                                warden.setAnger(fallbackTarget, 150);
                            }
                        }
                    }
                } else {
                    // Current target is still active, ensure it is held at high anger
                    warden.setAnger(currentTarget, 150);
                }
            }
        }.runTaskTimer(plugin, 40L, 10L);
    }
}
