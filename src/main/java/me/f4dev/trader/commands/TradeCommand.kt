/*
 * Handles the trade command. A player names another online player to send them a request, and the
 * target answers with "a" or "d" to open the shared trade menu. Pending requests are (requester,
 * target, menu) triples held in one top-level set. A request leaves the set when the target
 * replies, when either player starts a newer request, or when a delayed task runs out.
 */
package me.f4dev.trader.commands

import java.util.UUID
import me.f4dev.trader.gui.createTradeMenu
import me.f4dev.trader.services.Locale
import me.f4dev.trader.services.LocaleService
import org.bukkit.Bukkit
import org.bukkit.command.Command
import org.bukkit.command.CommandExecutor
import org.bukkit.command.CommandSender
import org.bukkit.entity.Player
import org.bukkit.inventory.Inventory
import org.bukkit.plugin.java.JavaPlugin

/**
 * The command and its delayed expiry tasks both use this set, and Bukkit runs scheduled tasks like
 * these on the main server thread.
 */
val tradeRequests = mutableSetOf<Triple<UUID, UUID, Inventory>>()

class TradeCommand(private val plugin: JavaPlugin) : CommandExecutor {

    override fun onCommand(sender: CommandSender, command: Command, label: String, args: Array<out String>) : Boolean {

        if(sender !is Player || !sender.hasPermission("trader.trade")){
            sender.sendMessage(LocaleService.get(Locale.NoPermission))
            return true
        }

        if(args.isEmpty()){
            sender.sendMessage(LocaleService.get(Locale.Usage))
            return true
        }

        if(args[0] == "a" || args[0] == "d"){
            // The lookup matches only on the target, so the requester cannot answer their own
            // request. If several players asked the sender, the first match in the set wins.
            val tradeRequest = tradeRequests.find { it.second == sender.uniqueId }
            if(tradeRequest != null){
                // The request is removed before the menu opens, so its expiry task later finds
                // nothing and sends no message.
                tradeRequests.remove(tradeRequest)
                val inventory = tradeRequest.third
                Bukkit.getPlayer(tradeRequest.first)?.openInventory(inventory)
                sender.openInventory(inventory)
            } else {
                sender.sendMessage(LocaleService.get(Locale.NoTrade))
            }
            return true
        }

        // An online player, or null if no online player matches the name.
        val targetPlayer = Bukkit.getPlayer(args[0])
        if(targetPlayer == null){
            sender.sendMessage(LocaleService.get(Locale.PlayerOffline))
            return true
        }
        if(targetPlayer == sender){
            sender.sendMessage(LocaleService.get(Locale.SelfTrade))
            return true
        }

        // Every request the sender sent or received is dropped, so a new request replaces any
        // pending one that involves them.
        val previousRequests = tradeRequests.filter { it.first == sender.uniqueId || it.second == sender.uniqueId }
        if(previousRequests.isNotEmpty()){
            for(request in previousRequests){
                tradeRequests.remove(request)
            }
        }

        sender.sendMessage(LocaleService.get(Locale.TradeRequest))
        targetPlayer.sendMessage(LocaleService.get(Locale.Message).replace("%PLAYER%", sender.name))

        val tradeRequest = Triple(sender.uniqueId, targetPlayer.uniqueId, createTradeMenu())

        tradeRequests.add(tradeRequest)

        // 1200 ticks is about 60 seconds at the normal 20 ticks per second. If this exact triple
        // is still pending then, the requester is told and it is removed.
        Bukkit.getScheduler().runTaskLater(plugin, Runnable {
            if(tradeRequests.find {tradeRequest == it} != null){
                sender.sendMessage(LocaleService.get(Locale.TradeNotAccepted))
                tradeRequests.remove(tradeRequest)
            }
        }, 1200)

        return true
    }
}
