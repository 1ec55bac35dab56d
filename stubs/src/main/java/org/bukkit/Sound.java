// Stand-in for the server API: the sounds the plug-in plays.
package org.bukkit;

public enum Sound {
    ENTITY_VILLAGER_NO, ENTITY_VILLAGER_TRADE
}
