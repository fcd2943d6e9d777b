// Stand-in for the server's API: the hand that does an action.
package org.bukkit.inventory;

public enum EquipmentSlot {
    HAND, OFF_HAND
}
