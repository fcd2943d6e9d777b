// Stand-in for the server's API: the item types the plug-in and the console use.
package org.bukkit;

public enum Material {
    AIR, WOLF_SPAWN_EGG, ZOMBIE_SPAWN_EGG, WARDEN_SPAWN_EGG, COPPER_GOLEM_SPAWN_EGG, ARMADILLO_SPAWN_EGG,
    IRON_HELMET, IRON_SWORD, DIAMOND, IRON_INGOT, STONE, DIRT, BREAD
}
