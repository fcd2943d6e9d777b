// Stand-in for the server's API: an entity with health, equipment and effects.
package org.bukkit.entity;

import java.util.EnumMap;
import java.util.Map;
import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.attribute.Attribute;
import org.bukkit.attribute.AttributeInstance;
import org.bukkit.inventory.EntityEquipment;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

public class LivingEntity extends Entity {

    private final AttributeInstance maxHealth;
    private double health;
    private boolean ai = true;
    private boolean canPickupItems = true;
    private boolean removeWhenFarAway = true;
    private final EntityEquipment equipment = new EntityEquipment();
    private final Map<PotionEffectType, PotionEffect> effects = new EnumMap<>(PotionEffectType.class);

    public LivingEntity(EntityType type, Location location) {
        this(type, location, UUID.randomUUID());
    }

    protected LivingEntity(EntityType type, Location location, UUID uuid) {
        super(type, location, uuid);
        maxHealth = new AttributeInstance(type.getMaxHealth());
        health = type.getMaxHealth();
    }

    /**
     * The attribute argument is ignored and the max health instance comes back, unlike Bukkit,
     * which returns the asked attribute's instance.
     */
    public AttributeInstance getAttribute(Attribute attribute) {
        return maxHealth;
    }

    public double getHealth() {
        return health;
    }

    public void setHealth(double health) {
        if (health < 0 || health > maxHealth.getValue()) {
            throw new IllegalArgumentException("Health must be between 0 and " + maxHealth.getValue() + "(" + health + ")");
        }
        this.health = health;
    }

    /**
     * The source is ignored and no damage event fires here, unlike Bukkit, which fires one first.
     */
    public void damage(double amount, Entity source) {
        if (!isInvulnerable()) health = Math.max(0, health - amount);
    }

    @Override
    public boolean isDead() {
        return health <= 0 || super.isDead();
    }

    public void setAI(boolean ai) { this.ai = ai; }
    public void setCanPickupItems(boolean canPickupItems) { this.canPickupItems = canPickupItems; }
    public void setRemoveWhenFarAway(boolean remove) { this.removeWhenFarAway = remove; }
    public EntityEquipment getEquipment() { return equipment; }

    public boolean addPotionEffect(PotionEffect effect) {
        effects.put(effect.getType(), effect);
        return true;
    }

    @Override
    protected String details() {
        return " health " + health + "/" + maxHealth.getValue() + super.details() + equipment
            + (effects.isEmpty() ? "" : " effects " + effects.values()) + (ai ? "" : " noAI");
    }
}
