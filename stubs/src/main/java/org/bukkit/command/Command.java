// Stand-in for the server API: a command.
package org.bukkit.command;

public class Command {
}
