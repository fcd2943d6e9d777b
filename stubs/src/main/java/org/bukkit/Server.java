// Stand-in for the server's API: what the server holds for the plug-in.
package org.bukkit;

import java.util.Collection;
import java.util.UUID;

import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;
import org.bukkit.scheduler.BukkitScheduler;

public interface Server {

    PluginManager getPluginManager();

    BukkitScheduler getScheduler();

    Entity getEntity(UUID uuid);

    Player getPlayer(String name);

    Player getPlayer(UUID uuid);

    Collection<? extends Player> getOnlinePlayers();
}
