/*
 * Lists each translatable message as a singleton whose key LocaleService looks up under the
 * configured language in locale.yml.
 */
package me.f4dev.trader.services

/**
 * Being sealed, the set of messages is fixed here; each key must match an entry name in locale.yml
 * exactly, or the lookup falls back to error text.
 */
sealed class Locale(val key: String) {
    data object Cancel : Locale("cancel")
    data object Confirm : Locale("confirm")
    data object Deny : Locale("deny")
    data object EmptyTrade : Locale("empty-trade")
    data object InsufficientBalance: Locale("insufficient-balance")
    data object Message: Locale("message")
    data object Money: Locale("money")
    data object MouseLeft: Locale("left-button")
    data object MouseRight: Locale("right-button")
    data object NoPermission: Locale("no-permission")
    data object NoTrade: Locale("no-trade")
    data object PlayerOffline: Locale("player-offline")
    data object SelfTrade: Locale("self-trade")
    data object SuccessfulTrade : Locale("succesful-trade")
    data object TradeCancelled: Locale("trade-cancelled")
    data object TradeNotAccepted: Locale("trade-not-accepted")
    data object TradeRequest: Locale("trade-request")
    data object Trading: Locale("trading")
    data object Usage: Locale("usage")
}
