// Stand-in for the server's API: a mob that takes a target; each new target goes through the target event.
package org.bukkit.entity;

import org.bukkit.Location;
import org.bukkit.event.entity.EntityTargetLivingEntityEvent;

public class Creature extends LivingEntity {

    private LivingEntity target;

    public Creature(EntityType type, Location location) {
        super(type, location);
    }

    public LivingEntity getTarget() {
        return target;
    }

    /** Fires the target event first; a cancelled one leaves the target as it was. */
    public void setTarget(LivingEntity target) {
        if (target != null) {
            EntityTargetLivingEntityEvent event = new EntityTargetLivingEntityEvent(this, target);
            getWorld().server.getPluginManager().callEvent(event);
            System.out.println("[server] #" + id + " " + getType() + (event.isCancelled() ? " is refused target #" : " targets #") + target.id);
            if (event.isCancelled()) return;
        }
        this.target = target;
    }

    @Override
    protected String details() {
        return super.details() + (target == null ? "" : " target #" + target.id);
    }
}
