// Stand-in for the server's API: a human, which holds an inventory.
package org.bukkit.entity;

import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.inventory.InventoryHolder;

public abstract class HumanEntity extends LivingEntity implements InventoryHolder {

    protected HumanEntity(Location location, UUID uuid) {
        super(EntityType.PLAYER, location, uuid);
    }
}
