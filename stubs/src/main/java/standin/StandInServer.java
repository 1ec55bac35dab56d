// Stand-in server: loads a plug-in as plugin.yml says, with an optional Vault and economy,
// and takes console lines.
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;
import net.milkbowl.vault.economy.Economy;
import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryDragEvent;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.ServicesManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.yaml.snakeyaml.Yaml;

/**
 * Runs one plug-in from the jar named by the first argument, taking its name, main class, commands
 * and permission defaults from plugin.yml. It then drives the plug-in from console lines that join
 * players, tick the scheduler, dispatch slash commands, click, drag, close, set money or list
 * inventories, and reports each step as a printed line.
 */
public class StandInServer implements Server {
    private static final String HELP = "Unknown line; README lists them.";

    final PrintStream out;
    final Map<String, Object> permissionDefaults = new HashMap<>();
    private final File pluginsFolder;
    private final PluginManager pluginManager = new PluginManager();
    private final BukkitScheduler scheduler = new BukkitScheduler();
    private final ServicesManager servicesManager = new ServicesManager();
    private final Map<String, StandInPlayer> players = new LinkedHashMap<>();
    private final Map<String, PluginCommand> commands = new HashMap<>();
    private final Map<UUID, Double> balances = new HashMap<>();
    private JavaPlugin plugin;

    private final CommandSender console = new CommandSender() {
        public String getName() { return "console"; }

        public void sendMessage(String message) { say("console", message); }

        public boolean hasPermission(String permission) { return true; }
    };

    private final Economy economy = new Economy() {
        public double getBalance(Player player) { return balances.getOrDefault(player.getUniqueId(), 0.0); }

        // Withdrawing is a negative deposit with no funds check, so balances can fall below zero,
        // and it returns nothing, unlike Vault's Economy, which returns an EconomyResponse.
        public void withdrawPlayer(Player player, double amount) { depositPlayer(player, -amount); }

        public void depositPlayer(Player player, double amount) {
            balances.put(player.getUniqueId(), getBalance(player) + amount);
        }
    };

    public StandInServer(PrintStream out, File pluginsFolder, List<String> options) {
        this.out = out;
        this.pluginsFolder = pluginsFolder;
        Bukkit.setServer(this);
        if (options.contains("--vault") || options.contains("--economy")) {
            JavaPlugin vault = new JavaPlugin() {};
            vault.init(this, "Vault", new File(pluginsFolder, "Vault"), Map.of(), logger("Vault"));
            pluginManager.addPlugin(vault);
        }
        if (options.contains("--economy")) servicesManager.register(Economy.class, economy);
    }

    public static void main(String[] args) throws Exception {
        StandInServer server = new StandInServer(System.out, new File("plugins"), Arrays.asList(args));
        server.load(new URLClassLoader(new URL[] {new File(args[0]).toURI().toURL()}, StandInServer.class.getClassLoader()));
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line = in.readLine(); line != null && !line.trim().equals("stop"); line = in.readLine()) {
            try {
                server.execute(line);
            } catch (RuntimeException e) {
                e.printStackTrace(System.out);
            }
        }
        server.stop();
    }

    /** Loads the plug-in that plugin.yml names; calls onLoad, then onEnable. */
    @SuppressWarnings("unchecked")
    public void load(ClassLoader loader) throws Exception {
        Map<String, Object> description;
        try (InputStream in = loader.getResourceAsStream("plugin.yml")) {
            description = new Yaml().load(in);
        }
        String name = (String) description.get("name");
        ((Map<String, Object>) description.getOrDefault("commands", Map.of()))
                .keySet().forEach(command -> commands.put(command, new PluginCommand()));
        ((Map<String, Map<String, Object>>) description.getOrDefault("permissions", Map.of()))
                .forEach((permission, entry) -> permissionDefaults.put(permission, entry.get("default")));
        plugin = (JavaPlugin) loader.loadClass((String) description.get("main")).getDeclaredConstructor().newInstance();
        plugin.init(this, name, new File(pluginsFolder, name), commands, logger(name));
        pluginManager.addPlugin(plugin);
        plugin.onLoad();
        plugin.onEnable();
    }

    public void stop() {
        plugin.onDisable();
    }

    public void execute(String line) {
        String[] words = line.trim().split("\\s+");
        StandInPlayer player = players.get(words[0]);
        String action = words.length > 1 ? words[1] : "";
        if (words[0].equals("join") && words.length == 2) {
            players.put(words[1], new StandInPlayer(this, words[1]));
            say(words[1], "joined");
        } else if (words[0].equals("tick")) {
            for (int i = words.length > 1 ? Integer.parseInt(words[1]) : 1; i > 0; i--) scheduler.tick();
        } else if (action.startsWith("/") && (player != null || words[0].equals("console"))) {
            dispatch(player != null ? player : console, Arrays.copyOfRange(words, 1, words.length));
        } else if (player == null) {
            out.println(HELP);
        } else switch (action) {
            case "give" -> player.getInventory().addItem(new ItemStack(Material.valueOf(words[2]), words.length > 3 ? Integer.parseInt(words[3]) : 1));
            case "click" -> click(player, Integer.parseInt(words[2]), words.length > 3 ? ClickType.valueOf(words[3]) : ClickType.LEFT);
            case "drag" -> {
                InventoryDragEvent drag = new InventoryDragEvent(player.getOpenInventory());
                say(player.getName(), "drag");
                pluginManager.callEvent(drag);
                if (drag.isCancelled()) say(player.getName(), "drag cancelled");
            }
            case "close" -> player.closeInventory();
            case "money" -> {
                if (servicesManager.getRegistration(Economy.class) == null) out.println("No economy: start with --economy");
                else {
                    if (words.length > 2) balances.put(player.getUniqueId(), Double.parseDouble(words[2]));
                    say(player.getName(), "balance " + economy.getBalance(player));
                }
            }
            case "show" -> show(player);
            default -> out.println(HELP);
        }
    }

    private void dispatch(CommandSender sender, String[] words) {
        String label = words[0].substring(1);
        PluginCommand command = commands.get(label);
        if (command == null) sender.sendMessage("Unknown command.");
        else command.execute(sender, label, Arrays.copyOfRange(words, 1, words.length));
    }

    private void click(StandInPlayer player, int slot, ClickType type) {
        InventoryView view = player.getOpenInventory();
        InventoryClickEvent click = new InventoryClickEvent(view, slot, type);
        say(player.getName(), "click " + slot + " " + type);
        pluginManager.callEvent(click);
        if (click.isCancelled()) say(player.getName(), "click cancelled");
        if (click.isCancelled() || player.getOpenInventory() != view) return;
        // Any click type, shift and right clicks included, just swaps the slot and the cursor
        // without stacking or splitting, unlike Bukkit, where the effect depends on the click
        // type.
        ItemStack taken = view.getItem(slot);
        view.setItem(slot, player.cursor);
        player.cursor = taken;
    }

    private void show(StandInPlayer player) {
        InventoryView view = player.getOpenInventory();
        say(player.getName(), "view '" + view.getTitle() + "'");
        showSlots(view.getTopInventory());
        if (view.getTopInventory() != player.getInventory()) {
            say(player.getName(), "inventory");
            showSlots(player.getInventory());
        }
        if (servicesManager.getRegistration(Economy.class) != null) say(player.getName(), "balance " + economy.getBalance(player));
    }

    private void showSlots(Inventory inventory) {
        for (int i = 0; i < inventory.getSize(); i++) {
            if (inventory.getItem(i) != null) out.println("  " + i + " " + describe(inventory.getItem(i)));
        }
    }

    private static String describe(ItemStack item) {
        ItemMeta meta = item.getItemMeta();
        return item.getType() + " x" + item.getAmount()
                + (meta.getDisplayName() == null ? "" : " '" + meta.getDisplayName() + "'");
    }

    void say(String name, String text) {
        out.println("[" + name + "] " + text);
    }

    private Logger logger(String name) {
        Logger logger = Logger.getAnonymousLogger();
        logger.setUseParentHandlers(false);
        logger.addHandler(new Handler() {
            public void publish(LogRecord record) { say(name, record.getLevel() + ": " + record.getMessage()); }

            public void flush() {}

            public void close() {}
        });
        return logger;
    }

    public PluginManager getPluginManager() { return pluginManager; }

    public BukkitScheduler getScheduler() { return scheduler; }

    public ServicesManager getServicesManager() { return servicesManager; }

    /**
     * Matches only the exact, case-sensitive name, unlike Bukkit, which also accepts a unique name
     * prefix regardless of case.
     */
    public Player getPlayer(String name) { return players.get(name); }

    public Player getPlayer(UUID id) {
        return players.values().stream().filter(player -> player.getUniqueId().equals(id)).findFirst().orElse(null);
    }

    /**
     * The owner is ignored, the type is always CHEST and the size is not checked, unlike Bukkit,
     * which throws for a size that is not a multiple of nine.
     */
    public Inventory createInventory(Object owner, int size, String title) {
        return new Inventory(InventoryType.CHEST, size, title);
    }
}
