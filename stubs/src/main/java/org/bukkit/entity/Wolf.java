// Stand-in for the server's API: a wolf, which can be owned and angry.
package org.bukkit.entity;

import org.bukkit.Location;

public class Wolf extends Ageable {

    private Player owner;
    private boolean angry;

    public Wolf(Location location) {
        super(EntityType.WOLF, location);
    }

    public void setOwner(Player owner) { this.owner = owner; }
    public boolean isAngry() { return angry; }
    public void setAngry(boolean angry) { this.angry = angry; }

    @Override
    protected String details() {
        return super.details() + (owner == null ? "" : " owner " + owner.getName()) + (angry ? " angry" : "");
    }
}
