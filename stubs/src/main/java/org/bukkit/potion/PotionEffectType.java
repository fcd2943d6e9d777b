// Stand-in for the server's API: the kinds of potion effect.
package org.bukkit.potion;

public enum PotionEffectType {
    RESISTANCE
}
