// Stand-in for the server API: numbered slots of item stacks, and the players viewing them.
package org.bukkit.inventory;

import java.util.ArrayList;
import java.util.List;
import org.bukkit.entity.HumanEntity;
import org.bukkit.event.inventory.InventoryType;

public class Inventory {
    private final InventoryType type;
    private final ItemStack[] slots;
    private final List<HumanEntity> viewers = new ArrayList<>();
    final String title;

    public Inventory(InventoryType type, int size, String title) {
        this.type = type;
        this.slots = new ItemStack[size];
        this.title = title;
    }

    public InventoryType getType() { return type; }

    public int getSize() { return slots.length; }

    public ItemStack getItem(int index) { return slots[index]; }

    public void setItem(int index, ItemStack item) { slots[index] = item == null ? null : item.copy(); }

    /** Puts each stack into the first free slot; what finds none is lost. */
    public void addItem(ItemStack... items) {
        for (ItemStack item : items) {
            for (int i = 0; i < slots.length; i++) {
                if (slots[i] == null) {
                    setItem(i, item);
                    break;
                }
            }
        }
    }

    /** The live list of the players viewing it, in the order they opened it. */
    public List<HumanEntity> getViewers() { return viewers; }
}
