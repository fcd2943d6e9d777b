// Stand-in for the server's API: the kinds of entity, with the maximum health each spawns with.
package org.bukkit.entity;

public enum EntityType {
    PLAYER(20), WOLF(8), ZOMBIE(20), WARDEN(500), ARMADILLO(12), COPPER_GOLEM(12), SQUID(10), GLOW_SQUID(10),
    BAT(6), PHANTOM(20), COD(3), SALMON(3), PUFFERFISH(3), TROPICAL_FISH(3), TADPOLE(6), PIG(10), COW(10),
    SHEEP(8), SKELETON(20), CREEPER(20), SPIDER(16), ITEM(0);

    private final double maxHealth;

    EntityType(double maxHealth) {
        this.maxHealth = maxHealth;
    }

    public double getMaxHealth() {
        return maxHealth;
    }

    public boolean isAlive() {
        return maxHealth > 0;
    }
}
