// Stand-in for the server API: a player who is online.
package org.bukkit.entity;

import org.bukkit.Location;
import org.bukkit.Sound;

public interface Player extends HumanEntity {
    void playSound(Location location, Sound sound, float volume, float pitch);
}
