@file:JvmName("TradeCommandKt")

package me.f4dev.trader.commands

import java.util.UUID
import org.bukkit.inventory.Inventory

/**
 * Pending requests as (sender UUID, target UUID, menu), shared by every command call.
 */
val tradeRequests = mutableSetOf<Triple<UUID, UUID, Inventory>>()
