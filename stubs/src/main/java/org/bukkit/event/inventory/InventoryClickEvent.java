// Stand-in for the server API: a click on a slot of the open view, by its raw slot number.
package org.bukkit.event.inventory;

import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;

public class InventoryClickEvent extends InventoryEvent {
    private final int rawSlot;
    private final ClickType click;

    public InventoryClickEvent(InventoryView view, int rawSlot, ClickType click) {
        super(view);
        this.rawSlot = rawSlot;
        this.click = click;
    }

    public int getRawSlot() { return rawSlot; }

    public ClickType getClick() { return click; }

    public ItemStack getCurrentItem() { return getView().getItem(rawSlot); }

    public boolean isLeftClick() { return click != ClickType.RIGHT; }

    public boolean isRightClick() { return click == ClickType.RIGHT; }

    public boolean isShiftClick() { return click == ClickType.SHIFT_LEFT; }
}
