// Stand-in for the server API: an event on a player's open view; a handler may cancel it.
package org.bukkit.event.inventory;

import java.util.List;
import org.bukkit.entity.HumanEntity;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;

public class InventoryEvent {
    private final InventoryView view;
    private boolean cancelled;

    public InventoryEvent(InventoryView view) { this.view = view; }

    public InventoryView getView() { return view; }

    public Inventory getInventory() { return view.getTopInventory(); }

    public List<HumanEntity> getViewers() { return getInventory().getViewers(); }

    public boolean isCancelled() { return cancelled; }

    public void setCancelled(boolean cancelled) { this.cancelled = cancelled; }
}
