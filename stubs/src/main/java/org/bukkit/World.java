// Stand-in for the server API: the world a player is in, where items can be dropped.
package org.bukkit;

import org.bukkit.inventory.ItemStack;

public interface World {
    void dropItem(Location location, ItemStack item);
}
