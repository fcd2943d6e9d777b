// Stand-in for the server's API: an item stack lying in the world.
package org.bukkit.entity;

import org.bukkit.Location;
import org.bukkit.inventory.ItemStack;

public class Item extends Entity {

    private final ItemStack item;

    public Item(Location location, ItemStack item) {
        super(EntityType.ITEM, location);
        this.item = item;
    }

    @Override
    protected String details() {
        return " " + item + super.details();
    }
}
