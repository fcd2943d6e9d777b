// Stand-in for the server's API: an armadillo; its state lives in the server's own entity.
package org.bukkit.entity;

import org.bukkit.Location;

public class Armadillo extends Ageable {

    public Armadillo(Location location) {
        super(EntityType.ARMADILLO, location);
    }
}
