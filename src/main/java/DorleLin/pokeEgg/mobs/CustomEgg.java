package DorleLin.pokeEgg.mobs;

import java.util.List;

import org.bukkit.Material;
import org.bukkit.entity.Player;

/**
 * Interface for custom mob eggs that spawn allied mobs.
 */
public interface CustomEgg {

    /** Unique identifier of the egg, e.g. "wardenegg". */
    String getId();

    /** Display name of the spawn egg in the player's inventory. */
    String getName();

    /** Material used to display the egg. */
    Material getMaterial();

    /** Lore displayed on the egg item. */
    List<String> getLore();

    /** Cooldown in seconds after spawning. */
    int getCooldownSeconds();

    /** How many seconds the spawned mob lives. */
    int getDurationSeconds();

    /**
     * Called when the player uses the egg. Spawns the egg's mob.
     *
     * @param player The player who used the egg.
     */
    void onSpawn(Player player);
}
