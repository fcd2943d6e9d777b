// Stand-in for the server's API: what a mob wears and holds.
package org.bukkit.inventory;

public class EntityEquipment {

    private ItemStack helmet;
    private ItemStack itemInMainHand;

    public void setHelmet(ItemStack helmet) {
        this.helmet = helmet;
    }

    public void setItemInMainHand(ItemStack item) {
        this.itemInMainHand = item;
    }

    @Override
    public String toString() {
        return (helmet == null ? "" : " helmet " + helmet.getType()) + (itemInMainHand == null ? "" : " hand " + itemInMainHand.getType());
    }
}
