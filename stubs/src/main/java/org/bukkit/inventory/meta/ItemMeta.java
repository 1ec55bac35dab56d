// Stand-in for the server API: an item's display name and lore.
package org.bukkit.inventory.meta;

import java.util.List;

public class ItemMeta {
    private String displayName;
    private List<String> lore;

    public String getDisplayName() { return displayName; }

    public void setDisplayName(String displayName) { this.displayName = displayName; }

    public List<String> getLore() { return lore; }

    /**
     * A null lore throws here; Bukkit clears the lore instead.
     */
    public void setLore(List<String> lore) { this.lore = List.copyOf(lore); }

    public ItemMeta clone() {
        ItemMeta copy = new ItemMeta();
        copy.displayName = displayName;
        copy.lore = lore;
        return copy;
    }
}
