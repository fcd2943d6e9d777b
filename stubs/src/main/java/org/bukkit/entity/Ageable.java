// Stand-in for the server's API: a mob that is a baby or an adult; the world spawns adults.
package org.bukkit.entity;

import org.bukkit.Location;

public class Ageable extends Creature {

    private boolean adult = true;

    public Ageable(EntityType type, Location location) {
        super(type, location);
    }

    public void setAdult() {
        adult = true;
    }

    public void setBaby(boolean baby) {
        adult = !baby;
    }

    @Override
    protected String details() {
        return super.details() + (adult ? "" : " baby");
    }
}
