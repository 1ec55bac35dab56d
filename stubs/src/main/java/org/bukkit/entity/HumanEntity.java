// Stand-in for the server API: a player's body, with an inventory and an open view.
package org.bukkit.entity;

import java.util.UUID;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;

public interface HumanEntity extends CommandSender {
    UUID getUniqueId();

    Inventory getInventory();

    /** With no menu open, the view's top inventory is the player's own. */
    InventoryView getOpenInventory();

    void openInventory(Inventory inventory);

    /** Fires InventoryCloseEvent while the player is still a viewer, then removes them. */
    void closeInventory();

    Location getLocation();

    World getWorld();
}
