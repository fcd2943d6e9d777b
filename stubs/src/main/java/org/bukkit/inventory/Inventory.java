// Stand-in for the server's API: a titled row of item slots.
package org.bukkit.inventory;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.TextComponent;
import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.entity.Player;

public class Inventory {

    private final ItemStack[] contents;
    private final Component title;

    public Inventory(int size, Component title) {
        this.contents = new ItemStack[size];
        this.title = title;
    }

    public int getSize() {
        return contents.length;
    }

    public String getTitle() {
        return ((TextComponent) title).content();
    }

    public ItemStack[] getContents() {
        return contents.clone();
    }

    public void setContents(ItemStack[] items) {
        if (items.length > contents.length) throw new IllegalArgumentException("Invalid inventory size; expected " + contents.length + " or less");
        Arrays.fill(contents, null);
        System.arraycopy(items, 0, contents, 0, items.length);
    }

    public ItemStack getItem(int slot) {
        return contents[slot];
    }

    /** Puts each stack into the first empty slot; returns those that found none, by their index. */
    public HashMap<Integer, ItemStack> addItem(ItemStack... items) {
        // Unlike Bukkit, which first tops up matching partial stacks and splits by max stack size,
        // this only fills empty or AIR slots, one whole stack each.
        HashMap<Integer, ItemStack> leftOver = new HashMap<>();
        for (int i = 0; i < items.length; i++) {
            int slot = 0;
            while (slot < contents.length && contents[slot] != null && contents[slot].getType() != Material.AIR) slot++;
            if (slot < contents.length) contents[slot] = items[i];
            else leftOver.put(i, items[i]);
        }
        return leftOver;
    }

    /** Closes the inventory for each player who has it open; returns how many did. */
    public int close() {
        List<? extends Player> viewers = Bukkit.getOnlinePlayers().stream().filter(player -> player.getOpenInventory() == this).toList();
        viewers.forEach(Player::closeInventory);
        return viewers.size();
    }

    @Override
    public String toString() {
        StringBuilder lines = new StringBuilder(getTitle() + " (" + contents.length + " slots)");
        for (int slot = 0; slot < contents.length; slot++) {
            if (contents[slot] != null && contents[slot].getType() != Material.AIR) lines.append("\n  slot ").append(slot).append(": ").append(contents[slot]);
        }
        return lines.toString();
    }
}
