package me.f4dev.trader.services

import net.milkbowl.vault.economy.Economy

import org.bukkit.Bukkit
import org.bukkit.plugin.java.JavaPlugin

object VaultService {
    lateinit var economy: Economy

    fun init(plugin: JavaPlugin) {
        val rsp = Bukkit.getServicesManager().getRegistration(Economy::class.java)
        // Without a provider, economy stays uninitialised and balance-support is turned off, so
        // nothing reads it.
        if (rsp != null) economy = rsp.provider
        else {
            // This change is made in memory and not saved here.
            plugin.config.set("balance-support", false)

            plugin.logger.severe("Vault or a compatible economy plugin not found, economy support has been disabled.")
        }
    }
}
