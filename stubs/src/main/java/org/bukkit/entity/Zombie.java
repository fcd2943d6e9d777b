// Stand-in for the server's API: a zombie, which turns into a drowned after its conversion time underwater.
package org.bukkit.entity;

import org.bukkit.Location;

public class Zombie extends Ageable {

    private int conversionTime = -1;

    public Zombie(Location location) {
        super(EntityType.ZOMBIE, location);
    }

    public void setConversionTime(int ticks) {
        conversionTime = ticks;
    }
}
