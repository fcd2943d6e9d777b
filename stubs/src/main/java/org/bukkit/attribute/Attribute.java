// Stand-in for the server's API: the attributes a living entity has.
package org.bukkit.attribute;

public enum Attribute {
    MAX_HEALTH
}
