/*
 * Loads locale.yml from the data folder, copying the bundled default on first run, then resolves
 * message keys under the configured language.
 */
package me.f4dev.trader.services

import java.io.File

import org.bukkit.configuration.file.FileConfiguration
import org.bukkit.configuration.file.YamlConfiguration
import org.bukkit.plugin.java.JavaPlugin

object LocaleService {
    private lateinit var locale: FileConfiguration
    private lateinit var plugin: JavaPlugin
    private lateinit var language: String

    fun init(pl: JavaPlugin) {
        plugin = pl

        val file = File(plugin.dataFolder, "locale.yml")
        if (!file.exists()) plugin.saveResource("locale.yml", false)

        locale = YamlConfiguration.loadConfiguration(file)
        language = pl.config.getString("language") ?: "en"
    }

    /**
     * Joins language and key with a dot, so en and cancel give en.cancel; a missing entry yields a
     * fixed error string, never null.
     */
    fun get(key: Locale) = locale.getString(language+ "." + key.key) ?: "An error has occurred while getting localization."

}
