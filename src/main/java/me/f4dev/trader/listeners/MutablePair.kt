package me.f4dev.trader.listeners

/**
 * A pair whose values can be replaced, such as the two coin amounts offered in a trade menu.
 */
class MutablePair<A, B>(var first: A, var second: B)
