// Stand-in for the server's API: an entity in a world, numbered by the server in spawn order.
package org.bukkit.entity;

import java.util.List;
import java.util.UUID;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.TextComponent;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.persistence.PersistentDataContainer;
import org.bukkit.util.Vector;

public class Entity {

    public final int id;
    private final UUID uuid;
    private final EntityType type;
    private Location location;
    private Vector velocity = new Vector(0, 0, 0);
    private final PersistentDataContainer data = new PersistentDataContainer();
    private Component customName;
    private boolean customNameVisible;
    private boolean invulnerable;
    private boolean persistent = true;
    private boolean removed;

    public Entity(EntityType type, Location location) {
        this(type, location, UUID.randomUUID());
    }

    protected Entity(EntityType type, Location location, UUID uuid) {
        this.type = type;
        this.location = location.clone();
        this.uuid = uuid;
        this.id = location.getWorld().server.register(this);
    }

    public UUID getUniqueId() { return uuid; }
    public EntityType getType() { return type; }
    public World getWorld() { return location.getWorld(); }
    public Location getLocation() { return location.clone(); }
    public Vector getVelocity() { return new Vector(velocity.getX(), velocity.getY(), velocity.getZ()); }
    public PersistentDataContainer getPersistentDataContainer() { return data; }
    public boolean isInvulnerable() { return invulnerable; }

    public void setVelocity(Vector velocity) {
        if (!velocity.isFinite()) throw new IllegalArgumentException("Velocity is not finite");
        this.velocity = velocity;
    }

    /**
     * Unlike Bukkit, whose teleport returns a boolean and refuses a removed entity, this returns
     * nothing and moves any entity.
     */
    public void teleport(Location location) {
        this.location = location.clone();
    }

    public void customName(Component customName) { this.customName = customName; }
    public void setCustomNameVisible(boolean visible) { this.customNameVisible = visible; }
    public void setInvulnerable(boolean invulnerable) { this.invulnerable = invulnerable; }
    public void setPersistent(boolean persistent) { this.persistent = persistent; }

    public void remove() {
        removed = true;
        getWorld().server.unregister(this);
    }

    public boolean isDead() {
        return removed;
    }

    /** Every other entity of this world inside the box that reaches x, y and z blocks each way. */
    public List<Entity> getNearbyEntities(double x, double y, double z) {
        // Measures from positions only, unlike Bukkit, which grows this entity's bounding box by
        // x, y and z and takes any entity whose box meets it.
        return getWorld().getEntities().stream().filter(e -> e != this && Math.abs(e.location.getX() - location.getX()) <= x
            && Math.abs(e.location.getY() - location.getY()) <= y && Math.abs(e.location.getZ() - location.getZ()) <= z).toList();
    }

    /** What the console's list shows of the entity after its number, type, name and place. */
    protected String details() {
        return (isDead() ? " dead" : "") + (data.isEmpty() ? "" : " tags " + data) + (invulnerable ? " invulnerable" : "");
    }

    @Override
    public String toString() {
        return "#" + id + " " + type + (customName == null ? "" : " \"" + ((TextComponent) customName).content() + "\"") + " " + location + details();
    }
}
