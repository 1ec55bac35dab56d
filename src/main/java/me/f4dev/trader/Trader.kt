/*
 * Runs the trading plugin. When the server loads it, balance support is turned off if the Vault
 * plugin is missing. When it is enabled, it writes the default config and initialises the locale,
 * config and Vault services in that order. It then registers the trade command and the menu
 * listener.
 */
package me.f4dev.trader

import me.f4dev.trader.commands.TradeCommand
import me.f4dev.trader.listeners.MenuListener
import me.f4dev.trader.services.ConfigService
import me.f4dev.trader.services.LocaleService
import me.f4dev.trader.services.VaultService
import org.bukkit.plugin.java.JavaPlugin

class Trader : JavaPlugin() {
    override fun onLoad() {

        if(server.pluginManager.getPlugin("Vault") == null){
            config.set("balance-support", false)
            logger.severe("Vault or a compatible economy plugin not found, economy support has been disabled.")
            return
        }
    }

    override fun onEnable() {

        this.saveDefaultConfig()

        LocaleService.init(this)
        ConfigService.init(this)
        VaultService.init(this)

        // Commands
        getCommand("trade")?.setExecutor(TradeCommand(this))

        // Listeners
        server.pluginManager.registerEvents(MenuListener(), this)
    }

    override fun onDisable() {
        logger.info("See ya soon!")
    }
}
