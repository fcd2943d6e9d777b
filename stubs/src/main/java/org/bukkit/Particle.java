// Stand-in for the server's API: particles, which only a client would draw.
package org.bukkit;

public enum Particle {
    EXPLOSION, SMOKE, SOUL, SOUL_FIRE_FLAME, SCULK_SOUL, SCULK_CHARGE_POP, POOF, CRIT
}
