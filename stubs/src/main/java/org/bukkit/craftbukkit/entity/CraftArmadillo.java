// Stand-in for the server's own armadillo: its handle keeps the entity data that holds the armadillo's state.
package org.bukkit.craftbukkit.entity;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.Location;
import org.bukkit.entity.Armadillo;

public class CraftArmadillo extends Armadillo {

    private final Handle handle = new Handle();

    public CraftArmadillo(Location location) {
        super(location);
    }

    public Handle getHandle() {
        return handle;
    }

    @Override
    protected String details() {
        return super.details() + (Byte.valueOf((byte) 1).equals(handle.getEntityData().get(Handle.STATE)) ? " rolling" : "");
    }

    /** The server's own entity; a state of 1 under STATE is rolling. */
    public static class Handle {

        private static final DataWatcherObject STATE = new DataWatcherObject();
        private final DataWatcher entityData = new DataWatcher();

        public DataWatcher getEntityData() {
            return entityData;
        }
    }

    /** The values of an entity that the server sends to its clients. */
    public static class DataWatcher {

        private final Map<DataWatcherObject, Object> values = new HashMap<>();

        public void set(DataWatcherObject key, Object value) {
            values.put(key, value);
        }

        public Object get(DataWatcherObject key) {
            return values.get(key);
        }
    }

    /** The key of one value in a DataWatcher. */
    public static class DataWatcherObject {
    }
}
