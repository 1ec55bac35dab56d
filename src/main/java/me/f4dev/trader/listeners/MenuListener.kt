package me.f4dev.trader.listeners

import me.f4dev.trader.services.ConfigService
import me.f4dev.trader.services.Locale
import me.f4dev.trader.services.LocaleService
import me.f4dev.trader.services.VaultService
import org.bukkit.Bukkit
import org.bukkit.Material
import org.bukkit.Sound
import org.bukkit.entity.HumanEntity
import org.bukkit.entity.Player
import org.bukkit.event.EventHandler
import org.bukkit.event.Listener
import org.bukkit.event.inventory.ClickType
import org.bukkit.event.inventory.InventoryClickEvent
import org.bukkit.event.inventory.InventoryCloseEvent
import org.bukkit.event.inventory.InventoryDragEvent
import org.bukkit.event.inventory.InventoryType
import org.bukkit.inventory.Inventory
import org.bukkit.inventory.ItemStack

/**
 * Chest slot indices in rows of nine: columns 0-3 of the first four rows are the first viewer's
 * offer and columns 5-8 the last viewer's, with column 4 left between them.
 */
val sides = Pair(
    listOf(0, 1, 2, 3, 9, 10, 11, 12, 18, 19, 20, 21, 27, 28, 29, 30),
    listOf(5, 6, 7, 8, 14, 15, 16, 17, 23, 24, 25, 26, 32, 33, 34, 35)
)
/**
 * Holds pairs whose trade completed, so the close handler knows the items were already handed over
 * and does not give them back.
 */
val trades = mutableSetOf<Pair<Player, Player>>()

class MenuListener : Listener {

    @EventHandler
    fun onInventoryClick(e: InventoryClickEvent) {
        // Validate the menu
        val title = e.view.title
        // Only menus whose title starts with the localized trading text are handled here.
        if (!title.startsWith(LocaleService.get(Locale.Trading)))
            return

        // Prevent shift-clicking and double-clicking, which move items across sides
        if (e.isShiftClick || e.click == ClickType.DOUBLE_CLICK) {
            e.isCancelled = true
            return
        }

        // Display name of the clicked item
        val itemName = e.currentItem?.itemMeta?.displayName
        val material = e.currentItem?.type
        val players = e.viewers
        // Reads the amount after the configured prefix in the display name of slot 38 (left) or 42
        // (right); with prefix "$", "Money $ 30" gives "30". The "balance-prefix" key must be set.
        val balanceLeft = e.inventory.getItem(38)?.itemMeta?.displayName?.split(ConfigService.config.getString("balance-prefix")!!)?.last()?.trim()
        val balanceRight = e.inventory.getItem(42)?.itemMeta?.displayName?.split(ConfigService.config.getString("balance-prefix")!!)?.last()?.trim()
        // A missing or non-numeric amount counts as 0.
        val balance = MutablePair(balanceLeft?.toIntOrNull() ?: 0, balanceRight?.toIntOrNull() ?: 0)

        // Check if the player is editing the balances:
        when (material) {
            Material.GOLD_NUGGET -> {
                if (e.rawSlot == 38 && balanceLeft != null) {
                    e.isCancelled = true
                    balance.first = changeBalance(e, players, balanceLeft.toInt())
                } else if (e.rawSlot == 42 && balanceRight != null) {
                    e.isCancelled = true
                    balance.second = changeBalance(e, players, balanceRight.toInt())
                }
            }
            else -> {}
        }

        // A display name of a single space marks a filler pane.
        when (itemName) {
        // Lock blank items
            " " -> {
                e.isCancelled = true
            }

        // Cancel the trade
            LocaleService.get(Locale.Cancel) -> {
                e.isCancelled = true
                cancelTrade(players)
            }

        // Accept the current trade
            LocaleService.get(Locale.Confirm) -> changeTradeStatus(e, players, e.rawSlot, balance)

        // Remove your confirmation of the trade
            LocaleService.get(Locale.Deny) -> changeTradeStatus(e, players, e.rawSlot, balance)
        }

        // Ensure the viewers list is not empty
        if (e.viewers.isEmpty()) return

        // Prevent setting items to appear on the user's trading side
        if (e.viewers.last().name == e.view.player.name && sides.first.contains(e.rawSlot)) {
            // The last viewer may not place or take items on the left side.
            e.isCancelled = true
            return
        }

        // Prevent setting items to appear on the opposite user's trading side
        if (e.viewers.first().name == e.view.player.name && sides.second.contains(e.rawSlot)) {
            // The first viewer may not place or take items on the right side.
            e.isCancelled = true
            return
        }

        // An item put on or taken from one's own side takes back both confirmations
        if (sides.first.contains(e.rawSlot) || sides.second.contains(e.rawSlot)) resetTradeStatus(e.inventory)
    }

    // Prevent items to be dragged into the trade menu
    @EventHandler
    fun onInventoryDrag(e: InventoryDragEvent) {
        if (e.view.title.startsWith(LocaleService.get(Locale.Trading)))
            e.isCancelled = true
    }

    @EventHandler
    fun onInventoryClose(e: InventoryCloseEvent) {
        // Validate the menu
        val title = e.view.title
        if (!title.startsWith(LocaleService.get(Locale.Trading)))
            return

        // If only one person viewing the trade, escape the function
        if (e.viewers.size < 2) return

        // Get the items from this inventory
        val (left, right) = getItems(e.inventory)

        // Run a task on the next tick to reliably cancel the trade after the menu is closed
        Bukkit.getScheduler().runTaskLater(ConfigService.plugin, Runnable {
            // Runs one tick later, after this close event has been handled.
            cancelTrade(e.viewers)
        }, 1)

        // If the trade was accepted, remove it from the list so items aren't returned to players
        val players = trades.firstOrNull { it.first == e.player || it.second == e.player }
        // No recorded trade means the trade did not complete, so each side's items go back to the
        // player who offered them.
        if (players == null) {
            left.forEach { giveItem(e.viewers.first(), it) }
            right.forEach { giveItem(e.viewers.last(), it) }
        } else {
            // The entry is removed here, so it applies to only one close.
            trades.remove(players)
            return
        }
    }

    // Toggle the player's confirmation pane and complete the trade once both confirmed
    fun changeTradeStatus(e: InventoryClickEvent, players: List<HumanEntity>, slot: Int, balance: MutablePair<Int, Int>) {
        e.isCancelled = true
        val item = e.inventory.getItem(slot)
        // A lime pane means this player has already confirmed, so the click turns it back to red
        // with the Confirm name. A red pane turns lime with the Deny name.
        val confirmed = item?.type == Material.LIME_STAINED_GLASS_PANE
        val pane = if (confirmed) ItemStack(Material.RED_STAINED_GLASS_PANE, 1)
        else ItemStack(Material.LIME_STAINED_GLASS_PANE)

        pane.itemMeta = pane.itemMeta?.also {
            it.setDisplayName(
                if (confirmed) LocaleService.get(Locale.Confirm)
                else LocaleService.get(Locale.Deny)
            )
        }

        when {
        // Place item in accept slot for the first player
            e.rawSlot == 36 && players.first().name == e.view.player.name -> e.inventory.setItem(36, pane)
        // Place item in accept slot for the second player
            e.rawSlot == 44 && players.last().name == e.view.player.name -> e.inventory.setItem(44, pane)
        }

        // The trade completes only when both slot 36 and slot 44 hold lime panes.
        if (e.inventory.getItem(36)?.type == Material.LIME_STAINED_GLASS_PANE) {
            if (e.inventory.getItem(44)?.type == Material.LIME_STAINED_GLASS_PANE) {
                confirmTrade(e, players, balance)
            }
        }
    }

    // Collect the items placed on each player's side
    fun getItems(inventory: Inventory): Pair<MutableList<ItemStack>, MutableList<ItemStack>> {
        val playerLeft = mutableListOf<ItemStack>()
        val playerRight = mutableListOf<ItemStack>()

        sides.first.forEach {
            inventory.getItem(it)?.let { item -> playerLeft.add(item) }
        }
        sides.second.forEach {
            inventory.getItem(it)?.let { item -> playerRight.add(item) }
        }

        return Pair(playerLeft, playerRight)
    }

    // Give the item, dropping at the player's feet what a full inventory can't hold
    fun giveItem(player: HumanEntity, item: ItemStack) =
        player.inventory.addItem(item).values.forEach { player.world.dropItem(player.location, it) }

    // Take back both confirmations, as an offer changed
    fun resetTradeStatus(inventory: Inventory) {
        val pane = ItemStack(Material.RED_STAINED_GLASS_PANE, 1)
        pane.itemMeta = pane.itemMeta?.also { it.setDisplayName(LocaleService.get(Locale.Confirm)) }
        inventory.setItem(36, pane)
        inventory.setItem(44, pane)
    }

    // Complete the trade between the players
    fun confirmTrade(e: InventoryClickEvent, players: List<HumanEntity>, balance: MutablePair<Int, Int>) {
        // Find which items trade/exchange between players
        val (playerLeft, playerRight) = getItems(e.inventory)

        // Cancel an empty trade
        if (playerLeft.isEmpty() && playerRight.isEmpty() && balance.first == 0 && balance.second == 0) {
            cancelTrade(players, LocaleService.get(Locale.EmptyTrade))
            return
        }

        // Economy support is used
        if (ConfigService.config.getBoolean("balance-support")) {
            val economy = VaultService.economy
            // Validate both balances before either transfer
            if (economy.getBalance(players.first() as Player) < balance.first ||
                economy.getBalance(players.last() as Player) < balance.second) {
                // Cancel the transaction
                cancelTrade(players, LocaleService.get(Locale.InsufficientBalance))
                return
            }

            // Withdraw from the left player
            // Add to right player
            economy.withdrawPlayer(players.first() as Player, balance.first.toDouble())
            economy.depositPlayer(players.last() as Player, balance.first.toDouble())

            // Withdraw from the right player
            // Add to left player
            economy.withdrawPlayer(players.last() as Player, balance.second.toDouble())
            economy.depositPlayer(players.first() as Player, balance.second.toDouble())
        }

        // Log trade between players to avoid users getting items back
        trades.add(Pair(e.viewers.first() as Player, e.viewers.last() as Player))
        // Items on the left side go to the last viewer, and items on the right side go to the
        // first viewer.
        playerLeft.forEach { giveItem(players.last(), it) }
        playerRight.forEach { giveItem(players.first(), it) }

        // Iterates over a copy because closing a player's inventory removes them from the viewers
        // list.
        players.toList().forEach { user ->
            if (user !is Player) return@forEach

            user.playSound(user.location, Sound.ENTITY_VILLAGER_TRADE, 1f, 1f)
            user.sendMessage(LocaleService.get(Locale.SuccessfulTrade))
            user.closeInventory()
        }
    }

    // Change the balance displayed
    fun changeBalance(e: InventoryClickEvent, players: List<HumanEntity>, balance: Int): Int {
        // Prevent self-incrementing
        if ((e.rawSlot == 38 && players.last().name == e.view.player.name) ||
            (e.rawSlot == 42 && players.first().name == e.view.player.name))
            // Each player may change only their own amount: the first viewer uses slot 38 and the
            // last viewer uses slot 42.
            return balance

        // Prevent double-clicking
        if (e.click == ClickType.DOUBLE_CLICK) return balance

        // Change the new balance
        val meta = e.currentItem?.itemMeta
        // With a multiplier of 10, left-clicking 30 gives 20 and right-clicking 30 gives 40;
        // left-click only subtracts while the amount is above 0.
        val newBalance =
            if (e.isLeftClick && balance > 0) balance - ConfigService.config.getInt("balance-multiplier")
            else if (e.isRightClick) balance + ConfigService.config.getInt("balance-multiplier")
            else balance
        // A changed amount takes back both confirmations
        if (newBalance != balance) resetTradeStatus(e.inventory)

        // Update item
        meta?.setDisplayName(LocaleService.get(Locale.Money) + " " + ConfigService.config.getString("balance-prefix") + " " + newBalance)
        e.currentItem?.setItemMeta(meta)
        return newBalance
    }

    // Close the trade menu for every viewer with the given message
    fun cancelTrade(viewers: List<HumanEntity>, message: String = LocaleService.get(Locale.TradeCancelled)) {
        viewers.toList().forEach { user ->
            if (user !is Player) return@forEach

            // A top inventory of type PLAYER means this player has no menu open anymore, so they
            // get no message.
            if (user.openInventory.topInventory.type != InventoryType.PLAYER) {
                // Close the trade prompt
                user.playSound(user.location, Sound.ENTITY_VILLAGER_NO, 1f, 1f)
                user.sendMessage(message)
                user.closeInventory()
            }
        }
    }
}
