// Stand-in for the server API: numbered slots of item stacks, and the players viewing them.
package org.bukkit.inventory;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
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

    /** Puts each stack into a free slot; returns those that find none, by their index. */
    public HashMap<Integer, ItemStack> addItem(ItemStack... items) {
        HashMap<Integer, ItemStack> left = new HashMap<>();
        for (int i = 0; i < items.length; i++) {
            int free = Arrays.asList(slots).indexOf(null);
            if (free < 0) left.put(i, items[i]);
            else setItem(free, items[i]);
        }
        return left;
    }

    /** The live list of the players viewing it, in the order they opened it. */
    public List<HumanEntity> getViewers() { return viewers; }
}
