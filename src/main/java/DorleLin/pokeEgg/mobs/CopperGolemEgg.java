/*
 * Spawns a motionless, invulnerable Copper Golem in front of the player and gives it a 27-slot
 * inventory rebuilt from data stored on the egg held in the main hand. onSpawn reads the Base64
 * string under the plugin's storage key, takes one egg from the stack, places the golem along the
 * look direction, then decodes the saved item array through a class filter into a new inventory.
 * The golem's id, the owner's id and that inventory go to the plugin's carrier registry, which
 * keeps them after onSpawn returns. Configuration supplies the cooldown (default 1 second) and a
 * duration that defaults to 0.
 */
package DorleLin.pokeEgg.mobs;

import DorleLin.pokeEgg.PokeEgg;

import java.io.ByteArrayInputStream;
import java.io.ObjectInputFilter;
import java.util.Arrays;
import java.util.List;

import net.kyori.adventure.text.Component;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.entity.CopperGolem;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.persistence.PersistentDataType;
import org.bukkit.util.io.BukkitObjectInputStream;
import org.yaml.snakeyaml.external.biz.base64Coder.Base64Coder;

/**
 * Copper Carrier Egg — summons a stationary, invulnerable Copper Golem holding a 27-slot
 * storage inventory restored from the egg item, and registers it as an active carrier.
 */
public class CopperGolemEgg implements CustomEgg {

    private final PokeEgg plugin;

    // Classes written by BukkitObjectOutputStream for serialized item contents
    private static final ObjectInputFilter STORAGE_FILTER = ObjectInputFilter.Config.createFilter(
        "java.lang.*;java.util.*;org.bukkit.**;com.google.common.collect.*;!*"
    );

    public CopperGolemEgg(PokeEgg plugin) {
        this.plugin = plugin;
    }

    @Override
    public String getId() {
        return "coppergolemegg";
    }

    @Override
    public String getName() {
        return "§6Inventory Carrier Egg";
    }

    @Override
    public Material getMaterial() {
        return Material.COPPER_GOLEM_SPAWN_EGG;
    }

    @Override
    public List<String> getLore() {
        return Arrays.asList(
            "§fSummons a portable storage golem",
            "§7Right-click him to open. Disappears when closed!",
            "§cWarning: Breaks if you leave its 30-block zone!"
        );
    }

    @Override
    public int getCooldownSeconds() {
        return plugin.getConfig().getInt("eggs.coppergolemegg.cooldown", 1);
    }

    @Override
    public int getDurationSeconds() {
        // Default lifetime duration is 0
        return plugin.getConfig().getInt("eggs.coppergolemegg.duration", 0);
    }

    @Override
    public void onSpawn(Player player) {
        // Retrieve the actual egg item's data to extract serialized items
        ItemStack eggItem = player.getInventory().getItemInMainHand();
        // An empty hand or an item without meta ends the spawn before any egg is consumed or any
        // golem summoned.
        if (eggItem.getType() == Material.AIR || !eggItem.hasItemMeta()) {
            return;
        }

        // Null when the key is absent, in which case the golem starts with an empty inventory.
        String savedData = eggItem.getItemMeta().getPersistentDataContainer().get(plugin.getStorageKey(), PersistentDataType.STRING);
        
        // Consume one egg from the hand
        eggItem.setAmount(eggItem.getAmount() - 1);

        // Summon Carrier Copper Golem
        Location spawnLoc = player.getLocation().clone().add(player.getLocation().getDirection().multiply(1.5));
        // Resetting Y keeps only the horizontal 1.5-block offset, so looking up or down does not
        // place the golem above or below the player's feet.
        spawnLoc.setY(player.getLocation().getY());

        CopperGolem golem = (CopperGolem) player.getWorld().spawnEntity(spawnLoc, EntityType.COPPER_GOLEM);
        golem.customName(Component.text("§6Inventory Carrier"));
        golem.setCustomNameVisible(true);
        
        golem.setAI(false); // No AI! Must stand still.
        golem.setInvulnerable(true);
        // Non-persistent, so the golem is not saved when its chunk unloads.
        golem.setPersistent(false);
        golem.setCanPickupItems(false);

        // Create virtual 3x9 inventory container
        Inventory storageInv = Bukkit.createInventory(player, 27, Component.text("§6Carrier Storage"));
        
        // Restore saved Base64 contents
        if (savedData != null && !savedData.isEmpty()) {
            try {
                ByteArrayInputStream inputStream = new ByteArrayInputStream(Base64Coder.decodeLines(savedData));
                BukkitObjectInputStream dataInput = new BukkitObjectInputStream(inputStream);
                // The filter admits java.lang, java.util, org.bukkit and its subpackages, and
                // com.google.common.collect; the trailing !* rejects every other class.
                dataInput.setObjectInputFilter(STORAGE_FILTER);
                // The stream must hold one ItemStack array; any other object fails this cast.
                ItemStack[] contents = (ItemStack[]) dataInput.readObject();
                dataInput.close();
                storageInv.setContents(contents);
            } catch (Exception e) {
                player.sendMessage("§cFailed to read carrier storage data!");
            }
        }

        // Register with the tracker
        plugin.registerActiveCarrier(golem.getUniqueId(), player.getUniqueId(), storageInv);
        player.sendMessage("§aCarrier deployed! Stay within 30 blocks or it will self-destruct.");
    }
}
