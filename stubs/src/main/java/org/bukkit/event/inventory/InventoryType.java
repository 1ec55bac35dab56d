// Stand-in for the server API: a chest menu, or a player's own inventory.
package org.bukkit.event.inventory;

public enum InventoryType {
    CHEST, PLAYER
}
