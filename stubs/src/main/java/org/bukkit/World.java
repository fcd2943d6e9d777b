// Stand-in for the server's API: a world of the server; particles and sounds are left to the clients.
package org.bukkit;

import java.util.List;

import org.bukkit.craftbukkit.CraftServer;
import org.bukkit.craftbukkit.entity.CraftArmadillo;
import org.bukkit.entity.CopperGolem;
import org.bukkit.entity.Creature;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Item;
import org.bukkit.entity.Warden;
import org.bukkit.entity.Wolf;
import org.bukkit.entity.Zombie;
import org.bukkit.inventory.ItemStack;

public class World {

    public final CraftServer server;
    private final String name;

    public World(String name, CraftServer server) {
        this.name = name;
        this.server = server;
    }

    public String getName() {
        return name;
    }

    public List<Entity> getEntities() {
        return server.getEntities().stream().filter(e -> e.getWorld() == this).toList();
    }

    public Entity spawnEntity(Location location, EntityType type) {
        // Drops the yaw and pitch, which Bukkit keeps for the spawned entity.
        Location at = new Location(this, location.getX(), location.getY(), location.getZ());
        return switch (type) {
            case WOLF -> new Wolf(at);
            case ZOMBIE -> new Zombie(at);
            case WARDEN -> new Warden(at);
            case ARMADILLO -> new CraftArmadillo(at);
            case COPPER_GOLEM -> new CopperGolem(at);
            case PLAYER -> throw new IllegalArgumentException("Cannot spawn a player");
            default -> type.isAlive() ? new Creature(type, at) : new Entity(type, at);
        };
    }

    public Item dropItemNaturally(Location location, ItemStack item) {
        // Places the item exactly at the location; Bukkit scatters it a little at random.
        return new Item(location, item);
    }

    public void spawnParticle(Particle particle, Location location, int count, double offsetX, double offsetY, double offsetZ, double extra) {
    }

    public void playSound(Location location, Sound sound, float volume, float pitch) {
    }

    public void playSound(Location location, Sound sound, SoundCategory category, float volume, float pitch) {
    }
}
