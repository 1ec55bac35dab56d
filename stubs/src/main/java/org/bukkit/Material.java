// Stand-in for the server API: the item types the plug-in names, and a few to trade.
package org.bukkit;

public enum Material {
    BARRIER, BLACK_STAINED_GLASS_PANE, GOLD_NUGGET, LIGHT_GRAY_STAINED_GLASS_PANE,
    LIME_STAINED_GLASS_PANE, RED_STAINED_GLASS_PANE, DIAMOND, EMERALD, STONE
}
