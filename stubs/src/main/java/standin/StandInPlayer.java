// Stand-in server: a player who has joined, with an inventory, an open view and a cursor.
package standin;

import java.util.UUID;
import org.bukkit.Location;
import org.bukkit.Sound;
import org.bukkit.World;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;

/**
 * Prints chats, sounds, inventory opens and closes, and world drops through the server.
 * hasPermission is true only for permissions whose plugin.yml default is boolean true.
 */
class StandInPlayer implements Player {
    private final StandInServer server;
    private final String name;
    private final UUID uniqueId = UUID.randomUUID();
    private final Inventory inventory = new Inventory(InventoryType.PLAYER, 36, "Inventory");
    private InventoryView view = new InventoryView(inventory, this);
    ItemStack cursor;

    StandInPlayer(StandInServer server, String name) {
        this.server = server;
        this.name = name;
    }

    public String getName() { return name; }

    public void sendMessage(String message) { server.say(name, message); }

    public boolean hasPermission(String permission) {
        return Boolean.TRUE.equals(server.permissionDefaults.get(permission));
    }

    public UUID getUniqueId() { return uniqueId; }

    public Inventory getInventory() { return inventory; }

    public InventoryView getOpenInventory() { return view; }

    public void openInventory(Inventory menu) {
        closeInventory();
        view = new InventoryView(menu, this);
        menu.getViewers().add(this);
        server.say(name, "opens '" + view.getTitle() + "'");
    }

    public void closeInventory() {
        if (view.getTopInventory() == inventory) return;
        server.getPluginManager().callEvent(new InventoryCloseEvent(view));
        view.getTopInventory().getViewers().remove(this);
        server.say(name, "closes '" + view.getTitle() + "'");
        view = new InventoryView(inventory, this);
        if (cursor != null) inventory.addItem(cursor);
        cursor = null;
    }

    public Location getLocation() { return new Location(); }

    public World getWorld() {
        return (location, item) -> server.say(name, "drops " + item.getType() + " x" + item.getAmount());
    }

    public void playSound(Location location, Sound sound, float volume, float pitch) {
        server.say(name, "sound " + sound);
    }
}
