// Stand-in for the server's API: a warden, with an anger level at each entity (150 at most).
package org.bukkit.entity;

import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.Location;

public class Warden extends Creature {

    private final Map<Entity, Integer> anger = new LinkedHashMap<>();

    public Warden(Location location) {
        super(EntityType.WARDEN, location);
    }

    public void setAnger(Entity entity, int level) {
        anger.put(entity, Math.min(150, level));
    }

    public void clearAnger(Entity entity) {
        anger.remove(entity);
    }

    @Override
    protected String details() {
        return super.details() + " anger " + anger.entrySet().stream().map(e -> "#" + e.getKey().id + "=" + e.getValue()).toList();
    }
}
