// Stand-in for the server's API: a player; an operator has every permission.
package org.bukkit.entity;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.Sound;
import org.bukkit.command.CommandSender;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.PlayerInventory;

public class Player extends HumanEntity implements CommandSender {

    private final String name;
    private final PlayerInventory inventory = new PlayerInventory();
    private Inventory openInventory;
    private boolean online = true;
    private boolean op;

    /** A player of an offline-mode server, whose UUID follows from the name. */
    public Player(String name, Location location) {
        super(location, UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8)));
        this.name = name;
    }

    @Override
    public String getName() { return name; }
    @Override
    public PlayerInventory getInventory() { return inventory; }
    public Inventory getOpenInventory() { return openInventory; }
    public boolean isOnline() { return online; }
    public void setOnline(boolean online) { this.online = online; }
    public void setOp(boolean op) { this.op = op; }

    /**
     * Gives an operator every permission and others none, unlike Bukkit, where permissions that
     * default to true hold for every player.
     */
    @Override
    public boolean hasPermission(String permission) {
        return op;
    }

    @Override
    public void sendMessage(String message) {
        System.out.println("[" + name + "] " + message);
    }

    /**
     * Empty body: nothing plays, unlike Bukkit, which sends the sound to this player.
     */
    public void playSound(Location location, Sound sound, float volume, float pitch) {
    }

    /**
     * No open event fires here, unlike Bukkit, where a cancelled open event keeps the inventory
     * shut.
     */
    public void openInventory(Inventory inventory) {
        closeInventory();
        openInventory = inventory;
        System.out.println("[server] " + name + " opens " + inventory.getTitle() + " (" + inventory.getSize() + " slots)");
    }

    /** Fires the close event for the open inventory, if any, then closes it. */
    public void closeInventory() {
        if (openInventory == null) return;
        getWorld().server.getPluginManager().callEvent(new InventoryCloseEvent(this, openInventory));
        openInventory = null;
    }

    @Override
    protected String details() {
        return " " + name + " " + getUniqueId() + super.details();
    }
}
