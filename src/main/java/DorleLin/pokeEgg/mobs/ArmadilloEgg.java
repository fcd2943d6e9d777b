package DorleLin.pokeEgg.mobs;

import DorleLin.pokeEgg.PokeEgg;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.List;

import net.kyori.adventure.text.Component;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.Particle;
import org.bukkit.Sound;
import org.bukkit.entity.Armadillo;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.persistence.PersistentDataType;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;
import org.bukkit.scheduler.BukkitRunnable;
import org.bukkit.util.Vector;

/**
 * Armadillo Egg — summons an Armadillo that rolls into a ball and attacks nearby mobs.
 * While rolling, it deals damage with knockback, then returns to the player.
 * Configurable cooldown (default 45s) and duration (default 20s).
 *
 * Rolling mechanics:
 *   - Sets the Armadillo's "rolling" state via reflection to make it curl into a ball
 *   - Scans within 15 blocks for the closest living entity to attack
 *   - Skips the owner, other Armadillos and mobs spawned by the plugin
 *   - Deals knockback on each hit, launching the target away
 *   - After each hit, returns to the player before seeking the next target
 */
public class ArmadilloEgg implements CustomEgg {

    /**
     * Each instance owns only its plugin reference; the reflection handles below are static and
     * shared by every instance.
     */
    private final PokeEgg plugin;

    // Cached reflection for rolling state (initialized once)
    private static Method getHandleMethod = null;
    private static Method getEntityDataMethod = null;
    private static Method setWatcherDataMethod = null;
    private static Object armadilloStateDataWatcherObject = null;

    public ArmadilloEgg(PokeEgg plugin) {
        this.plugin = plugin;
        // The constructor fills the shared static handles on every construction, so a later
        // instance overwrites whatever an earlier one found.
        initReflection();
    }

    @Override
    public String getId() {
        return "armadilloegg";
    }

    @Override
    public String getName() {
        return "§eArmadillo Defense Egg";
    }

    @Override
    public Material getMaterial() {
        return Material.ARMADILLO_SPAWN_EGG;
    }

    @Override
    public List<String> getLore() {
        return Arrays.asList(
            "§fSummons a protective Armadillo",
            "§7Rolls into a ball and smashes",
            "§7enemies away from you!"
        );
    }

    @Override
    public int getCooldownSeconds() {
        return plugin.getConfig().getInt("eggs.armadilloegg.cooldown", 45);
    }

    @Override
    public int getDurationSeconds() {
        return plugin.getConfig().getInt("eggs.armadilloegg.duration", 20);
    }

    @Override
    public void onSpawn(Player player) {
        Location spawnLoc = player.getLocation();
        
        // Play spawn sound
        player.getWorld().playSound(spawnLoc, Sound.ENTITY_ARMADILLO_AMBIENT, 1.0f, 1.2f);
        
        // Spawn the Armadillo
        Armadillo armadillo = (Armadillo) player.getWorld().spawnEntity(spawnLoc, EntityType.ARMADILLO);
        armadillo.setAdult();
        plugin.tagSpawnedMob(armadillo, player);
        
        // Duration is converted at 20 ticks per second, so 20 s gives 400 ticks. A configured 0 or
        // less makes the Armadillo despawn on the task's first run.
        int durationTicks = getDurationSeconds() * 20;
        
        // Apply resistance to the Armadillo so it takes less damage
        armadillo.addPotionEffect(new PotionEffect(PotionEffectType.RESISTANCE, durationTicks, 1, false, false, true));
        
        armadillo.customName(Component.text("§eRolling Guardian"));
        armadillo.setCustomNameVisible(false);

        // ── Rolling combat mechanic (every 2 ticks for smooth movement) ──
        new BukkitRunnable() {
            int ticksElapsed = 0;
            
            // Rolling combat state
            boolean returningToPlayer = false;
            LivingEntity activeTarget = null;
            // This starts above the 10-tick rescan threshold, so the first run scans immediately.
            int ticksSinceLastScan = 999;  // Trigger an immediate scan on first run
            
            @Override
            public void run() {
                // The Armadillo leaves with its owner, who may also have gone to another world.
                if (armadillo.isDead() || !player.isOnline() || !armadillo.getWorld().equals(player.getWorld())) {
                    armadillo.remove();
                    cancel();
                    return;
                }
                
                // Check if duration expired
                if (ticksElapsed >= durationTicks) {
                    armadillo.getWorld().spawnParticle(Particle.POOF, armadillo.getLocation(), 15, 0.3, 0.3, 0.3, 0.02);
                    armadillo.getWorld().playSound(armadillo.getLocation(), Sound.ENTITY_ARMADILLO_PEEK, 1.0f, 1.0f);
                    armadillo.remove();
                    cancel();
                    return;
                }

                // Keep rolling state active on every run of this task
                setArmadilloRollingState(armadillo, true);
                
                Location currentLoc = armadillo.getLocation();
                
                // Returning to the player after a hit
                if (returningToPlayer) {
                    Location targetPlayerLoc = player.getLocation();
                    double distanceSq = currentLoc.distanceSquared(targetPlayerLoc);
                    // Distances are compared squared to avoid a square root. 4.0 is 2 blocks, 2.25
                    // below is 1.5 blocks, and 16.0 is 4 blocks.
                    if (distanceSq > 4.0) {  // more than 2 blocks away
                        Vector direction = targetPlayerLoc.toVector().subtract(currentLoc.toVector()).normalize();
                        Vector velocity = armadillo.getVelocity();
                        // Only the horizontal direction is steered. The current Y velocity is kept
                        // so gravity and jumps still act.
                        armadillo.setVelocity(direction.multiply(0.6).setY(velocity.getY()));
                    } else {
                        // Reached player, finished returning
                        returningToPlayer = false;
                    }
                } else {
                    // Target searching & engaging mechanic
                    // Only scan for new target every 10 ticks or if target is dead
                    ticksSinceLastScan += 2;
                    if (ticksSinceLastScan >= 10 || activeTarget == null || activeTarget.isDead()) {
                        ticksSinceLastScan = 0;
                        activeTarget = null;
                        double closestDistanceSq = Double.MAX_VALUE;
                        double searchRange = 15.0;
                        
                        // Pick the closest living entity, including other players
                        for (Entity nearby : armadillo.getNearbyEntities(searchRange, searchRange, searchRange)) {
                            if (nearby instanceof LivingEntity target) {
                                // Don't target our owner player or other Armadillos
                                if (target.equals(player) || target.getType() == EntityType.ARMADILLO) continue;
                                
                                // Skip tamed/owned mobs via plugin marker
                                if (nearby.getPersistentDataContainer().has(plugin.getItemKey(), PersistentDataType.STRING)) continue;
                                // Mobs carrying either plugin marker are skipped, so eggs never
                                // attack each other's summons.
                                if (nearby.getPersistentDataContainer().has(new NamespacedKey(plugin, "mob_owner"), PersistentDataType.STRING)) continue;
                                
                                // Pick nearest valid target
                                double distanceSq = armadillo.getLocation().distanceSquared(target.getLocation());
                                if (distanceSq < closestDistanceSq) {
                                    closestDistanceSq = distanceSq;
                                    activeTarget = target;
                                }
                            }
                        }
                        
                        // Fallback: try to use the base plugin's global findTarget method
                        if (activeTarget == null) {
                            // This runs only when the local scan found nothing. The result is used
                            // without the owner or Armadillo checks applied above.
                            activeTarget = plugin.findTarget(player, armadillo, searchRange);
                        }
                    }
                    
                    if (activeTarget != null && !activeTarget.isDead()) {
                        Location targetLoc = activeTarget.getLocation();
                        double distanceSq = currentLoc.distanceSquared(targetLoc);
                        
                        // ── VISUAL PARTICLE — Rolling attack is fast-spinning
                        armadillo.getWorld().spawnParticle(Particle.CRIT, armadillo.getLocation().add(0, 0.2, 0), 3, 0.1, 0.1, 0.1, 0.01);
                        
                        if (distanceSq <= 2.25) { // Within 1.5 blocks
                            // ── HIT THE TARGET ──
                            // 1. Calculate direction from Armadillo to target
                            Vector knockback = targetLoc.toVector().subtract(currentLoc.toVector()).normalize();
                            
                            // Set velocity to launch them heavily backwards/upwards!
                            knockback.multiply(2.5).setY(0.5);
                            activeTarget.setVelocity(knockback);
                            
                            // 2. Damage them (4.0 damage / 2 hearts)
                            activeTarget.damage(4.0, armadillo);
                            
                            // 3. Combat Audio-visual hit effects
                            targetLoc.getWorld().playSound(targetLoc, Sound.ENTITY_ZOMBIE_ATTACK_WOODEN_DOOR, 1.0f, 1.5f);
                            targetLoc.getWorld().playSound(targetLoc, Sound.ENTITY_PLAYER_ATTACK_KNOCKBACK, 1.0f, 1.0f);
                            // add() mutates targetLoc in place. Nothing reads it afterwards, so
                            // the 1-block raise only moves the particle.
                            targetLoc.getWorld().spawnParticle(Particle.EXPLOSION, targetLoc.add(0, 1, 0), 3, 0.2, 0.2, 0.2, 0.0);
                            
                            // Return to the player after each hit
                            returningToPlayer = true;
                            // Clearing the target here forces a fresh scan once the Armadillo is
                            // back near the player.
                            activeTarget = null; 
                        } else {
                            // ── RUSH THE TARGET ──
                            Vector direction = targetLoc.toVector().subtract(currentLoc.toVector()).normalize();
                            
                            // Keep vertical velocity, rush horizontally at 0.85
                            Vector velocity = armadillo.getVelocity();
                            armadillo.setVelocity(direction.multiply(0.85).setY(velocity.getY()));
                        }
                    } else {
                        // No target found, rush towards player to wait/walk nearby
                        Location targetPlayerLoc = player.getLocation();
                        if (currentLoc.distanceSquared(targetPlayerLoc) > 16.0) { // more than 4 blocks
                            Vector direction = targetPlayerLoc.toVector().subtract(currentLoc.toVector()).normalize();
                            Vector velocity = armadillo.getVelocity();
                            armadillo.setVelocity(direction.multiply(0.4).setY(velocity.getY()));
                        }
                    }
                }

                // The elapsed count matches the 2-tick period, so with the default 20 s it reaches
                // 400 after 200 runs.
                ticksElapsed += 2;
            }
        }.runTaskTimer(plugin, 0L, 2L);
    }

    /**
     * Sets the Armadillo's "rolling" state via reflection.
     * This makes the Armadillo visually curl into a ball.
     */
    private void setArmadilloRollingState(Armadillo armadillo, boolean rolling) {
        try {
            // If any handle was not found at startup, the rolling state is never written and the
            // Armadillo just walks normally.
            if (getHandleMethod == null || getEntityDataMethod == null || setWatcherDataMethod == null) {
                return;
            }
            
            Object nmsArmadillo = getHandleMethod.invoke(armadillo);
            Object dataWatcher = getEntityDataMethod.invoke(nmsArmadillo);
            
            // Cache the DataWatcherObject for the armadillo state
            if (armadilloStateDataWatcherObject == null) {
                // Try to find via declared fields
                for (Field field : nmsArmadillo.getClass().getDeclaredFields()) {
                    // The first static field typed DataWatcherObject in declaration order is taken
                    // and cached for the life of the class. Which accessor that is depends on the
                    // field order of the server's Armadillo class.
                    if (field.getType().getSimpleName().equals("DataWatcherObject")) {
                        field.setAccessible(true);
                        // Passing null as the instance only works for static fields. An instance
                        // field here throws, and the outer catch makes the call a no-op.
                        armadilloStateDataWatcherObject = field.get(null);
                        break;
                    }
                }
            }
            
            if (armadilloStateDataWatcherObject == null) return;
            
            // Write the state value
            try {
                // Try the API's Armadillo.State enum first
                Class<?> stateEnum = Class.forName("org.bukkit.entity.Armadillo$State");
                // Looked up by name, so the call compiles and runs even where the API lacks
                // Armadillo.State. Any failure falls through to the raw byte write.
                Object rollingState = Enum.valueOf((Class<Enum>) stateEnum, "ROLLING");
                Method setMethod = armadillo.getClass().getMethod("setState", stateEnum);
                setMethod.invoke(armadillo, rollingState);
            } catch (Exception ignored) {
                // Fallback: write the state byte directly
                setWatcherDataMethod.invoke(dataWatcher, armadilloStateDataWatcherObject, (byte) 1);
            }
            
        } catch (Exception ignored) {
            // Reflection can fail across different versions — gracefully degrade
        }
    }
    
    /**
     * Pre-cache reflection objects for better performance.
     */
    private void initReflection() {
        try {
            // getHandle() on CraftArmadillo
            getHandleMethod = Class.forName(
                Bukkit.getServer().getClass().getPackage().getName() + ".entity.CraftArmadillo"
            ).getMethod("getHandle");
            
            // getEntityData() on NMS Armadillo
            for (Method method : getHandleMethod.getReturnType().getMethods()) {
                if (method.getName().equals("am") || method.getName().equals("getEntityData")) {
                    getEntityDataMethod = method;
                    break;
                }
            }
            
            // set() on DataWatcher
            if (getEntityDataMethod != null) {
                for (Method method : getEntityDataMethod.getReturnType().getMethods()) {
                    // As with the lookup above, the first method named "b" or "set" is taken
                    // without checking its parameter list. If its signature differs, the invoke in
                    // setArmadilloRollingState throws and is swallowed.
                    if (method.getName().equals("b") || method.getName().equals("set")) {
                        setWatcherDataMethod = method;
                        break;
                    }
                }
            }
        } catch (Exception ignored) {
            // If reflection fails, the Armadillo simply won't get the rolling state
        }
    }
}
