/*
 * Bukkit plugin core that registers egg types, hands out tagged egg items by command, and runs an
 * egg's onSpawn when its holder right-clicks with it, under a per-player, per-egg cooldown unless
 * the item carries the debug flag. It also tracks storage carriers. registerActiveCarrier stores a
 * carrier's shared inventory and owner and starts a once-per-second distance checker. A carrier
 * ends either by self-destruction or through removeCarrierCleanly, which can return its contents
 * to the owner as a serialized string inside a fresh copper golem egg. Spawned mobs tagged with an
 * owner's UUID refuse to target that owner, and findTarget skips every tagged mob.
 */
package DorleLin.pokeEgg;

import DorleLin.pokeEgg.mobs.ArmadilloEgg;
import DorleLin.pokeEgg.mobs.CopperGolemEgg;
import DorleLin.pokeEgg.mobs.CustomEgg;
import DorleLin.pokeEgg.mobs.WardenEgg;
import DorleLin.pokeEgg.mobs.WolfEgg;
import DorleLin.pokeEgg.mobs.ZombieEgg;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.Particle;
import org.bukkit.Sound;
import org.bukkit.SoundCategory;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.command.TabCompleter;
import org.bukkit.entity.Entity;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerInteractEntityEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.persistence.PersistentDataType;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitRunnable;
import org.bukkit.util.io.BukkitObjectOutputStream;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.yaml.snakeyaml.external.biz.base64Coder.Base64Coder;

/**
 * Acts as its own event listener and tab completer; onEnable registers it as both.
 */
public final class PokeEgg extends JavaPlugin implements Listener, TabCompleter {

    /**
     * Maps a player UUID to a map from egg id to the epoch-millisecond time that egg's cooldown
     * ends; it lives only in memory and is cleared on disable, so cooldowns reset on restart.
     */
    private final Map<UUID, Map<String, Long>> cooldowns = new HashMap<>();
    /**
     * Keyed by lower-cased egg id; command and item lookups lower-case their input to match.
     */
    private final Map<String, CustomEgg> registeredEggs = new HashMap<>();

    /**
     * These two maps and carrierTasks share the carrier entity UUID as key and are filled and
     * emptied together; an entry in carrierInventories is what marks an entity as a carrier for
     * onCarrierInteract and onInventoryClose.
     */
    private final Map<UUID, Inventory> carrierInventories = new HashMap<>();
    private final Map<UUID, UUID> carrierOwners = new HashMap<>();

    /**
     * Persistent-data keys in this plugin's namespace: itemKey holds an egg id on items,
     * mobOwnerKey an owner UUID string on mobs, storageKey serialized carrier contents on a
     * returned egg, and debugInfiniteKey marks a cooldown-free egg.
     */
    private NamespacedKey itemKey;
    private NamespacedKey mobOwnerKey;
    private NamespacedKey storageKey;
    private NamespacedKey debugInfiniteKey;

    @Override
    public void onEnable() {
        // Writes the bundled config.yml if none exists yet
        saveDefaultConfig();

        // Keys are created before any egg is registered or any event listener is added, so they
        // exist before anything can use them.
        itemKey = new NamespacedKey(this, "ability");
        mobOwnerKey = new NamespacedKey(this, "mob_owner");
        storageKey = new NamespacedKey(this, "storage_data");
        debugInfiniteKey = new NamespacedKey(this, "infinite_cooldown");

        // A later egg whose id lower-cases to the same string as an earlier one replaces it in the
        // registry.
        registerEgg(new WolfEgg(this));
        registerEgg(new ZombieEgg(this));
        registerEgg(new CopperGolemEgg(this));
        registerEgg(new WardenEgg(this));
        registerEgg(new ArmadilloEgg(this));

        Bukkit.getPluginManager().registerEvents(this, this);

        // getCommand returns null when the command is not declared in plugin.yml, and then no tab
        // completer is set.
        PluginCommand cmd = getCommand("pokeegg");
        if (cmd != null) {
            cmd.setTabCompleter(this);
        }

        getLogger().info("PokeEgg Core System Loaded with Custom Config Mapping!");
    }

    /**
     * Lower-casing the id makes give and onUse lookups case-insensitive, so any casing of an id
     * finds the same entry.
     */
    private void registerEgg(CustomEgg egg) {
        registeredEggs.put(egg.getId().toLowerCase(), egg);
    }

    public NamespacedKey getItemKey() { return itemKey; }
    public NamespacedKey getStorageKey() { return storageKey; }

    @Override
    public void onDisable() {
        // Cooldowns are in memory only, so a restart or reload makes every egg usable again.
        cooldowns.clear();

        // Iterates over a copy of the keys because removeCarrierCleanly removes entries from
        // carrierInventories during the loop, which would otherwise disturb iteration over the
        // live key set.
        for (UUID carrierUUID : new ArrayList<>(carrierInventories.keySet())) {
            // The owner gets the stored items back in an egg. An open storage is closed first, so
            // they cannot also be taken out of it.
            carrierInventories.get(carrierUUID).close();
            // Passing true returns the contents to an online owner as an egg. removeCarrierCleanly
            // also cancels the task and removes the entity, so the remove below only acts if the
            // entity still exists.
            removeCarrierCleanly(carrierUUID, true);
            Entity carrier = Bukkit.getEntity(carrierUUID);
            if (carrier != null) carrier.remove();
        }
        // Any task still left in carrierTasks after the loop is cancelled here, before all maps
        // are emptied.
        for (BukkitRunnable task : carrierTasks.values()) {
            task.cancel();
        }
        carrierInventories.clear();
        carrierOwners.clear();
        carrierTasks.clear();
        registeredEggs.clear();
    }

    /* Handles /pokeegg reload and /pokeegg give */
    @Override
    public boolean onCommand(@NotNull CommandSender sender, @NotNull Command command, @NotNull String label, @NotNull String[] args) {
        // Ignores any other command this executor might be bound to.
        if (!command.getName().equalsIgnoreCase("pokeegg")) return false;

        // Handle /pokeegg reload routine
        if (args.length == 1 && args[0].equalsIgnoreCase("reload")) {
            if (!sender.hasPermission("pokeegg.admin")) {
                sender.sendMessage("§cYou do not have permission to use this command!");
                return true;
            }

            reloadConfig(); // Re-reads config.yml from disk
            sender.sendMessage("§a[PokeEgg] Configuration file reloaded successfully!");
            return true;
        }

        // Handle standard give routines
        if (args.length >= 3 && args[0].equalsIgnoreCase("give")) {
            Player target = Bukkit.getPlayer(args[1]);
            if (target == null || !target.isOnline()) {
                sender.sendMessage("§cPlayer not found or offline!");
                return true;
            }

            // The type argument is lower-cased to match the lower-cased registry keys.
            CustomEgg egg = registeredEggs.get(args[2].toLowerCase());
            if (egg == null) {
                sender.sendMessage("§cUnknown PokeEgg type! Choose from: WolfEgg, ZombieEgg, CopperGolemEgg, WardenEgg, ArmadilloEgg");
                return true;
            }

            ItemStack eggItem = createEggItem(egg);

            // Optional "inf" argument gives a version without cooldown
            if (args.length > 3 && args[3].equalsIgnoreCase("inf")) {
                ItemMeta meta = eggItem.getItemMeta();
                if (meta != null) {
                    meta.getPersistentDataContainer().set(debugInfiniteKey, PersistentDataType.STRING, "true");

                    // A blank spacer line and then the debug marker are appended after the egg's
                    // own lore.
                    List<String> currentLore = meta.hasLore() ? meta.getLore() : new ArrayList<>();
                    if (currentLore != null) {
                        currentLore.add("");
                        currentLore.add("§d§l[DEBUG] No Cooldown Active");
                        meta.setLore(currentLore);
                    }
                    eggItem.setItemMeta(meta);
                }
                target.getInventory().addItem(eggItem);
                sender.sendMessage("§aGave an Infinite version of " + egg.getName() + " §ato " + target.getName());
                target.sendMessage("§aYou received an Infinite Cooldown version of " + egg.getName() + "§a!");
                return true;
            }

            target.getInventory().addItem(eggItem);
            sender.sendMessage("§aGave " + egg.getName() + " §ato " + target.getName());
            target.sendMessage("§aYou received " + egg.getName() + "§a!");
            return true;
        }

        // Reached for every other argument shape, including give with fewer than three arguments;
        // returning true keeps Bukkit from also printing the plugin.yml usage.
        sender.sendMessage("§cUsage: /pokeegg give <player> <type> [inf] OR /pokeegg reload");
        return true;
    }

    /* Tracks a spawned storage carrier and starts its distance checker */
    public void registerActiveCarrier(UUID carrierUUID, UUID ownerUUID, Inventory sharedInv) {
        carrierInventories.put(carrierUUID, sharedInv);
        carrierOwners.put(carrierUUID, ownerUUID);

        startDistanceChecker(carrierUUID, ownerUUID);
    }

    /**
     * Maps a carrier UUID to its distance-check task so removeCarrierCleanly and onDisable can
     * cancel it.
     */
    private final Map<UUID, BukkitRunnable> carrierTasks = new HashMap<>();

    private void startDistanceChecker(UUID carrierUUID, UUID ownerUUID) {
        BukkitRunnable task = new BukkitRunnable() {
            // Per-task state: seconds left before destruction while the owner is out of range,
            // reset to 30 when they come back.
            private int warningSecondsRemaining = 30;
            private boolean isWarningActive = false;

            @Override
            public void run() {
                Entity carrier = Bukkit.getEntity(carrierUUID);
                Player owner = Bukkit.getPlayer(ownerUUID);

                // Clean exit if mob is manually destroyed or player completely disconnects
                if (carrier == null || carrier.isDead() || owner == null || !owner.isOnline()) {
                    this.cancel();
                    removeCarrierCleanly(carrierUUID, false);
                    return;
                }

                // distanceSquared cannot measure across worlds, so a world change by either side
                // destroys the carrier at once, with no warning period.
                if (!carrier.getWorld().equals(owner.getWorld())) {
                    triggerDestruction(carrier, owner, carrierUUID);
                    this.cancel();
                    return;
                }

                // Comparing squared distances avoids a square root. The threshold is 900, so an
                // owner 31 blocks away gives 961 > 900 and counts as out of range.
                double distanceSq = carrier.getLocation().distanceSquared(owner.getLocation());
                double radiusThresholdSq = 30.0 * 30.0; // 30 block radius, squared

                if (distanceSq > radiusThresholdSq) {
                    if (!isWarningActive) {
                        isWarningActive = true;
                        owner.sendMessage("§4[Alert] §cyou have gone far from your CopperGolemEgg, go back in 30 seconds or else it will self destruct.");
                    }

                    // Counts down once per run while out of range. The first out-of-range run
                    // starts the warning and drops the counter to 29, so destruction happens on
                    // the 30th consecutive out-of-range second.
                    warningSecondsRemaining--;

                    if (warningSecondsRemaining <= 0) {
                        triggerDestruction(carrier, owner, carrierUUID);
                        this.cancel();
                    }
                } else {
                    // Coming back within range at any point restores the full 30 seconds for the
                    // next time the owner strays.
                    if (isWarningActive) {
                        isWarningActive = false;
                        warningSecondsRemaining = 30;
                        owner.sendMessage("§a[Alert] §7You have returned safely to your CopperGolemEgg zone.");
                    }
                }
            }
        };

        // The first run comes after one second, then every 20 ticks; the task is stored so other
        // paths can cancel it.
        task.runTaskTimer(this, 20L, 20L); // Loops exactly once per second (20 ticks)
        carrierTasks.put(carrierUUID, task);
    }

    /**
     * Unlike removeCarrierCleanly, this drops the shared inventory without serializing it, so its
     * items are not returned to the owner. The task is removed from the map here, and the caller
     * cancels it.
     */
    private void triggerDestruction(Entity carrier, Player owner, UUID carrierUUID) {
        Location loc = carrier.getLocation();
        // The location is read before removal so the effects play where the carrier stood.
        carrier.remove();

        // Play a burst of explosion particles and sound
        loc.getWorld().spawnParticle(Particle.EXPLOSION, loc, 5, 0.5, 0.5, 0.5, 0.1);
        loc.getWorld().playSound(loc, Sound.ENTITY_GENERIC_EXPLODE, SoundCategory.BLOCKS, 1.0f, 1.4f);

        if (owner != null && owner.isOnline()) {
            owner.sendMessage("§4[Alert] §cYour CopperGolemEgg self-destructed because you strayed too far!");
        }

        // Drop all tracking for this carrier
        carrierInventories.remove(carrierUUID);
        carrierOwners.remove(carrierUUID);
        carrierTasks.remove(carrierUUID);
    }

    /**
     * Cancels the carrier's task and removes it from every map before anything else, so a second
     * call for the same UUID returns early at the null check. The inventory becomes an egg only
     * when canReturnBackToPlayer is true and the owner is online.
     */
    public void removeCarrierCleanly(UUID carrierUUID, boolean canReturnBackToPlayer) {
        BukkitRunnable task = carrierTasks.remove(carrierUUID);
        if (task != null) task.cancel();

        Inventory sharedInv = carrierInventories.remove(carrierUUID);
        UUID ownerUUID = carrierOwners.remove(carrierUUID);

        // Returning here also skips removing the entity, so an entity with no tracking entry is
        // left in place.
        if (sharedInv == null || ownerUUID == null) return;
        Player owner = Bukkit.getPlayer(ownerUUID);

        if (canReturnBackToPlayer && owner != null && owner.isOnline()) {
            // The contents are written as an ItemStack array with Bukkit's object stream and
            // Base64-encoded into a string for the item's persistent data. If serialization fails,
            // the owner gets an error message and the egg is still created.
            String base64Inventory = "";
            try {
                ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
                BukkitObjectOutputStream dataOutput = new BukkitObjectOutputStream(outputStream);
                dataOutput.writeObject(sharedInv.getContents());
                dataOutput.close();
                base64Inventory = Base64Coder.encodeLines(outputStream.toByteArray());
            } catch (Exception e) {
                owner.sendMessage("§cCritical failure saving items inside your PokeEgg!");
            }

            // The returned item is always a copper golem egg, looked up by its lower-cased
            // registry key; if that egg is not registered, nothing is returned.
            CustomEgg targetEgg = registeredEggs.get("coppergolemegg");
            if (targetEgg != null) {
                ItemStack recoveredEggItem = createEggItem(targetEgg);
                ItemMeta meta = recoveredEggItem.getItemMeta();
                if (meta != null) {
                    meta.getPersistentDataContainer().set(this.storageKey, PersistentDataType.STRING, base64Inventory);
                    recoveredEggItem.setItemMeta(meta);
                }

                // addItem returns the items it could not fit, so a non-empty result means a full
                // inventory and the egg is dropped at the owner's feet instead.
                if (!owner.getInventory().addItem(recoveredEggItem).isEmpty()) {
                    owner.getWorld().dropItemNaturally(owner.getLocation(), recoveredEggItem);
                }
            }
        }

        // Runs whether or not items were returned, so the carrier is removed on every path that
        // gets past the null check.
        Entity carrier = Bukkit.getEntity(carrierUUID);
        if (carrier != null && !carrier.isDead()) {
            Location loc = carrier.getLocation();
            carrier.remove();
            loc.getWorld().playSound(loc, Sound.BLOCK_COPPER_BULB_TURN_OFF, SoundCategory.BLOCKS, 1.0f, 1.2f);
            // loc.add changes loc itself, raising the smoke half a block above the point where the
            // sound was played.
            loc.getWorld().spawnParticle(Particle.SMOKE, loc.add(0, 0.5, 0), 12, 0.2, 0.3, 0.2, 0.02);
        }
    }

    @Nullable
    @Override
    public List<String> onTabComplete(@NotNull CommandSender sender, @NotNull Command command, @NotNull String alias, @NotNull String[] args) {
        // Returning null for other commands leaves completion to Bukkit's default.
        if (!command.getName().equalsIgnoreCase("pokeegg")) return null;

        List<String> suggestions = new ArrayList<>();

        // Suggestions depend on which argument position is being typed; the last element of args
        // is that partial word.
        if (args.length == 1) {
            suggestions.add("give");
            suggestions.add("reload");
        } else if (args.length == 2 && args[0].equalsIgnoreCase("give")) {
            for (Player p : Bukkit.getOnlinePlayers()) suggestions.add(p.getName());
        } else if (args.length == 3 && args[0].equalsIgnoreCase("give")) {
            suggestions.addAll(Arrays.asList("WolfEgg", "ZombieEgg", "CopperGolemEgg", "WardenEgg", "ArmadilloEgg"));
        } else if (args.length == 4 && args[0].equalsIgnoreCase("give")) {
            suggestions.add("inf");
        }

        // Only suggestions starting with the partial word survive, compared without case; for
        // example, typing "co" at the third position leaves only CopperGolemEgg.
        String input = args[args.length - 1].toLowerCase();
        List<String> completions = new ArrayList<>();
        for (String sug : suggestions) {
            if (sug.toLowerCase().startsWith(input)) completions.add(sug);
        }
        return completions;
    }

    /**
     * Items built here carry the egg id under itemKey, which is how onUse and onEggInteractEntity
     * recognise an egg whatever its name or material; if the material has no meta, the plain item
     * is returned untagged.
     */
    public ItemStack createEggItem(CustomEgg egg) {
        ItemStack item = new ItemStack(egg.getMaterial());
        ItemMeta meta = item.getItemMeta();
        if (meta == null) return item;

        meta.setDisplayName(egg.getName());
        meta.setLore(egg.getLore());
        meta.getPersistentDataContainer().set(itemKey, PersistentDataType.STRING, egg.getId());

        item.setItemMeta(meta);
        return item;
    }

    @EventHandler
    public void onUse(PlayerInteractEvent event) {
        // Only the main-hand event is handled, matching the main-hand item read below.
        if (event.getHand() != EquipmentSlot.HAND) return;

        org.bukkit.event.block.Action action = event.getAction();
        if (action != org.bukkit.event.block.Action.RIGHT_CLICK_AIR &&
                action != org.bukkit.event.block.Action.RIGHT_CLICK_BLOCK) return;

        Player player = event.getPlayer();
        ItemStack item = player.getInventory().getItemInMainHand();

        // An empty hand or an item without meta cannot be an egg; this check also makes the
        // getItemMeta result below non-null.
        if (item.getType() == Material.AIR || !item.hasItemMeta()) return;

        ItemMeta meta = item.getItemMeta();
        String id = meta.getPersistentDataContainer().get(itemKey, PersistentDataType.STRING);
        if (id == null) return;

        // Every item tagged with an egg id has its normal use cancelled, even when the id no
        // longer matches a registered egg.
        event.setCancelled(true);
        CustomEgg egg = registeredEggs.get(id.toLowerCase());
        if (egg == null) return;

        boolean isInfinite = meta.getPersistentDataContainer().has(debugInfiniteKey, PersistentDataType.STRING);

        if (!isInfinite) {
            UUID uuid = player.getUniqueId();
            long now = System.currentTimeMillis();

            // Cooldowns are keyed by the id exactly as stored on the item, while the registry
            // lookup above lower-cases it.
            cooldowns.putIfAbsent(uuid, new HashMap<>());
            Map<String, Long> playerCooldowns = cooldowns.get(uuid);

            if (playerCooldowns.containsKey(id)) {
                long expire = playerCooldowns.get(id);
                if (now < expire) {
                    // Remaining time is floored to whole seconds: 2500 ms left shows as 2s, and
                    // anything under a second shows as 0s.
                    long seconds = (expire - now) / 1000L;
                    player.sendMessage("§cThis item is on cooldown for §f" + seconds + "s");
                    return;
                }
            }

            // The expiry is set before onSpawn runs, so the cooldown starts even when the spawn
            // does nothing; a 60-second cooldown becomes now + 60000 ms.
            playerCooldowns.put(id, now + egg.getCooldownSeconds() * 1000L);
        }

        player.playSound(player.getLocation(), Sound.ENTITY_CHICKEN_EGG, 1f, 1f);
        // The debug path skips straight to here and never reads or writes cooldowns.
        egg.onSpawn(player);
    }

    /**
     * Cancels right-clicks on entities while an egg-tagged item is in the main hand, so the item's
     * normal entity interaction does not happen; it spawns nothing.
     */
    @EventHandler
    public void onEggInteractEntity(PlayerInteractEntityEvent event) {
        if (event.getHand() != EquipmentSlot.HAND) return;

        Player player = event.getPlayer();
        ItemStack item = player.getInventory().getItemInMainHand();

        if (item.getType() == Material.AIR || !item.hasItemMeta()) return;

        ItemMeta meta = item.getItemMeta();
        String id = meta.getPersistentDataContainer().get(itemKey, PersistentDataType.STRING);
        if (id == null) return;

        event.setCancelled(true);
    }

    /**
     * Runs separately from onEggInteractEntity on the same event. Only entities with a
     * carrierInventories entry are affected, and only their owner may open the stored inventory.
     */
    @EventHandler
    public void onCarrierInteract(PlayerInteractEntityEvent event) {
        if (event.getHand() != EquipmentSlot.HAND) return;

        UUID entityUUID = event.getRightClicked().getUniqueId();
        if (carrierInventories.containsKey(entityUUID)) {
            event.setCancelled(true);
            Player player = event.getPlayer();

            UUID ownerUUID = carrierOwners.get(entityUUID);
            if (ownerUUID != null && !ownerUUID.equals(player.getUniqueId())) {
                player.sendMessage("§cThis is not your storage carrier!");
                return;
            }

            Inventory invToOpen = carrierInventories.get(entityUUID);
            if (invToOpen != null) {
                player.openInventory(invToOpen);
            }
        }
    }

    /**
     * Closing a carrier's inventory ends that carrier: the contents go back to the owner as an egg
     * and the entity is removed, so each carrier can be opened only once.
     */
    @EventHandler
    public void onInventoryClose(org.bukkit.event.inventory.InventoryCloseEvent event) {
        if (!(event.getPlayer() instanceof Player)) return;

        UUID closedCarrierUUID = null;
        // A linear search by equals over all carriers, because the map is keyed by entity rather
        // than by inventory.
        for (Map.Entry<UUID, Inventory> entry : carrierInventories.entrySet()) {
            if (entry.getValue().equals(event.getInventory())) {
                closedCarrierUUID = entry.getKey();
                break;
            }
        }

        if (closedCarrierUUID == null) return;
        removeCarrierCleanly(closedCarrierUUID, true);
    }

    /**
     * Cancels a tagged mob's targeting only when the target is its own owner, compared as UUID
     * strings; other targets and untagged mobs pass through.
     */
    @EventHandler
    public void onMobTargetOwner(org.bukkit.event.entity.EntityTargetLivingEntityEvent event) {
        Entity entity = event.getEntity();
        org.bukkit.persistence.PersistentDataContainer container = entity.getPersistentDataContainer();

        String ownerUUIDString = container.get(this.mobOwnerKey, PersistentDataType.STRING);
        if (ownerUUIDString == null) return;

        if (event.getTarget() instanceof Player player) {
            String targetUUIDString = player.getUniqueId().toString();

            if (ownerUUIDString.equals(targetUUIDString)) {
                event.setCancelled(true);

                // For a warden, its anger at the owner is cleared as well as this one targeting
                // being cancelled.
                if (entity instanceof org.bukkit.entity.Warden warden) {
                    warden.clearAnger(player);
                }
            }
        }
    }

    /**
     * Marks a mob with its owner's UUID string; onMobTargetOwner and findTarget both read this
     * tag.
     */
    public void tagSpawnedMob(Entity entity, Player owner) {
        org.bukkit.persistence.PersistentDataContainer container = entity.getPersistentDataContainer();
        container.set(this.mobOwnerKey, PersistentDataType.STRING, owner.getUniqueId().toString());
    }

    /**
     * Returns the first living entity within radius on each axis that is not the player, not of
     * the creature's own type and not an owner-tagged mob. It follows getNearbyEntities order, so
     * the result is not necessarily the closest, and null means none was found.
     */
    public LivingEntity findTarget(Player player, org.bukkit.entity.Creature creature, double radius) {
        for (Entity nearby : creature.getNearbyEntities(radius, radius, radius)) {
            if (nearby instanceof LivingEntity target && !target.equals(player) && nearby.getType() != creature.getType()) {
                org.bukkit.persistence.PersistentDataContainer container = nearby.getPersistentDataContainer();
                if (container.has(this.mobOwnerKey, PersistentDataType.STRING)) {
                    continue;
                }
                return target;
            }
        }
        return null;
    }
}
