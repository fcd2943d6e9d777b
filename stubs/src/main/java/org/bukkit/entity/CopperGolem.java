// Stand-in for the server's API: a copper golem.
package org.bukkit.entity;

import org.bukkit.Location;

public class CopperGolem extends Creature {

    public CopperGolem(Location location) {
        super(EntityType.COPPER_GOLEM, location);
    }
}
