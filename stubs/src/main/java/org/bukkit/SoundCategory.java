// Stand-in for the server's API: the mixer channel of a sound.
package org.bukkit;

public enum SoundCategory {
    BLOCKS
}
