// Stand-in for the server API: a place in the world, which the stand-in server lacks.
package org.bukkit;

public class Location {
}
