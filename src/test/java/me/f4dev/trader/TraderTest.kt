/*
 * Runs the trade plug-in end to end. Each test starts a server on a temporary data folder, drives
 * it with console lines, and checks the printed text, the shared menu and the players'
 * inventories. run is the only reader of the output buffer and clears it each time, so each check
 * sees only what its own lines printed. trade joins p1 and p2 and has p2 accept p1's request, and
 * offer then puts one item from each player on their own side.
 */
package me.f4dev.trader

import java.io.ByteArrayOutputStream
import java.io.File
import java.io.PrintStream
import org.bukkit.Bukkit
import org.bukkit.Material
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir
import standin.StandInServer

/**
 * Starts the plug-in as the stand-in server does and drives it with console lines.
 */
class TraderTest {
    /**
     * JUnit gives each test method its own empty folder, so files that one test saves or edits
     * never reach the next.
     */
    @TempDir
    lateinit var folder: File
    private val output = ByteArrayOutputStream()
    private lateinit var server: StandInServer

    private fun start(vararg options: String) {
        server = StandInServer(PrintStream(output, true), folder, options.toList())
        server.load(javaClass.classLoader)
    }

    /** Runs the lines; returns the output since the last call. */
    private fun run(vararg lines: String): String {
        lines.forEach(server::execute)
        return output.toString().also { output.reset() }
    }

    /** p1 asks p2 to trade and p2 accepts. */
    private fun trade(vararg options: String): String {
        start(*options)
        // With no option the plug-in logs that no economy was found and shows plain panes where
        // the coins go; --economy makes the coins appear.
        return run("join p1", "join p2", "p1 /trade p2", "p2 /trade a")
    }

    private fun assertHas(printed: String, vararg lines: String) =
        lines.forEach { assertTrue(printed.contains(it), "'$it' missing from:\n$printed") }

    private fun menu() = Bukkit.getPlayer("p1")!!.openInventory.topInventory

    private fun type(slot: Int) = menu().getItem(slot)?.type

    private fun name(slot: Int) = menu().getItem(slot)?.itemMeta?.displayName

    /**
     * Reads only slots 0 to 35 and drops empty ones, so the list holds just the materials, with no
     * gaps.
     */
    private fun items(name: String) = Bukkit.getPlayer(name)!!.inventory.let { inventory ->
        (0 until 36).mapNotNull { inventory.getItem(it)?.type }
    }

    /** Each player puts an item of their own on their side. */
    private fun offer() = run("p1 give DIAMOND", "p2 give EMERALD", "p1 click 45", "p1 click 0", "p2 click 45", "p2 click 5")

    @Test
    fun `start saves the resources, answers trade and logs on disable`() {
        start()
        assertTrue(File(folder, "Trader/config.yml").isFile && File(folder, "Trader/locale.yml").isFile)
        assertHas(run("console /trade"), "[console] You may not trade.")
        server.stop()
        assertHas(output.toString(), "[Trader] INFO: See ya soon!")
    }

    @Test
    fun `a request reaches the other player and mistakes get their own text`() {
        start()
        // In order: no argument gives the usage, p3 never joined, p1 asks itself, and only the
        // last line is a valid request, which p2 is told of.
        assertHas(
            run("join p1", "join p2", "p1 /trade", "p1 /trade p3", "p1 /trade p1", "p1 /trade p2"),
            "[p1] Usage: /trade <player> to ask, /trade a to accept.",
            "[p1] That player is not online.",
            "[p1] You cannot trade with yourself.",
            "[p1] Trade request sent.",
            "[p2] p1 wants to trade. Type /trade a to accept."
        )
    }

    @Test
    fun `a request expires after 1200 ticks`() {
        start()
        run("join p1", "join p2", "p1 /trade p2")
        // After 1199 ticks the request is still open; one more tick, the 1200th, ends it, and p2
        // can no longer accept.
        assertFalse(run("tick 1199").contains("not accepted"))
        assertHas(run("tick"), "[p1] Your trade request was not accepted.")
        assertHas(run("p2 /trade a"), "[p2] You have no trade request.")
    }

    @Test
    fun `accepting opens one menu for both with its layout`() {
        assertHas(trade("--economy"), "[p1] opens 'Trade'\n[p2] opens 'Trade'")
        assertTrue(menu() === Bukkit.getPlayer("p2")!!.openInventory.topInventory)
        // Stepping by 9 from 4 visits 4, 13, 22, 31 and 40, the middle slot of each row; 22 drops
        // out because it holds the cancel button.
        assertEquals(listOf(4, 13, 31, 40), (4 until 45 step 9).filter { type(it) == Material.BLACK_STAINED_GLASS_PANE })
        assertEquals("Cancel", name(22))
        assertEquals(listOf("Confirm", "Money $ 0", "Money $ 0", "Confirm"), listOf(36, 38, 42, 44).map(::name))
    }

    @Test
    fun `a player offers items on their own side only`() {
        trade()
        offer()
        // The menu has 45 slots, so raw slot 45 is slot 0 of the clicker's own inventory, where
        // the given item lies; the next click puts it at 0, left of the divider, or at 5, right of
        // it.
        assertEquals(Material.DIAMOND, type(0))
        assertEquals(Material.EMERALD, type(5))
        for (line in listOf("p1 click 6", "p2 click 1", "p1 click 13", "p1 click 45 SHIFT_LEFT", "p1 click 45 DOUBLE_CLICK")) {
            assertHas(run(line), "click cancelled")
        }
        assertHas(run("p1 drag"), "[p1] drag cancelled")
    }

    @Test
    fun `clicks on one's own coin change the money offered`() {
        trade("--economy")
        run("p1 click 38 RIGHT", "p1 click 38 RIGHT", "p1 click 38 LEFT", "p1 click 38 DOUBLE_CLICK")
        // Right, right, left is one step up in total; getting 10 means a step is 10 and the double
        // click counted for nothing.
        assertEquals("Money $ 10", name(38))
        run("p1 click 38 LEFT", "p1 click 38 LEFT", "p1 click 42 RIGHT")
        // Two left clicks from 10 would reach -10, yet the amount stops at 0, and p1 clicking 42,
        // p2's coin, leaves that coin at 0.
        assertEquals("Money $ 0", name(38))
        assertEquals("Money $ 0", name(42))
        run("p2 click 44", "p1 click 38 RIGHT")
        assertEquals(Material.RED_STAINED_GLASS_PANE, type(44))
    }

    @Test
    fun `a player turns only their own confirmation pane`() {
        trade()
        run("p1 click 36")
        assertEquals(Material.LIME_STAINED_GLASS_PANE, type(36))
        assertEquals("Take back", name(36))
        run("p2 click 36", "p1 click 44")
        assertEquals(Material.LIME_STAINED_GLASS_PANE, type(36))
        assertEquals(Material.RED_STAINED_GLASS_PANE, type(44))
        run("p1 click 36")
        assertEquals("Confirm", name(36))
        // After p1 confirms again, p2 moves a stone from its inventory slot 0 to slot 5, and that
        // change turns p1's pane red again.
        run("p1 click 36", "p2 give STONE", "p2 click 45", "p2 click 5")
        assertEquals(Material.RED_STAINED_GLASS_PANE, type(36))
    }

    @Test
    fun `both confirmations complete the trade, unless it is empty or unpaid`() {
        trade("--economy")
        offer()
        // p1 offers 2 steps, 20, out of 100 and p2 offers 10 out of 50, so afterwards p1 has 100 -
        // 20 + 10 = 90 and p2 has 50 - 10 + 20 = 60.
        run("p1 money 100", "p2 money 50", "p1 click 38 RIGHT", "p1 click 38 RIGHT", "p2 click 42 RIGHT")
        assertHas(
            run("p1 click 36", "p2 click 44", "tick", "p1 money", "p2 money"),
            "[p1] Trade done.", "[p2] Trade done.", "[p1] closes 'Trade'", "[p2] closes 'Trade'",
            "[p1] balance 90.0", "[p2] balance 60.0"
        )
        assertEquals(listOf(Material.EMERALD), items("p1"))
        assertEquals(listOf(Material.DIAMOND), items("p2"))

        run("p1 /trade p2", "p2 /trade a")
        assertHas(run("p1 click 36", "p2 click 44"), "[p1] Nothing was offered.")

        // p1 offers the emerald it received plus 10, while p2 has only 5 and offers 10, so the
        // trade fails and balances and items stay as they were.
        run("p1 /trade p2", "p2 /trade a", "p1 click 45", "p1 click 0", "p2 money 5", "p1 click 38 RIGHT", "p2 click 42 RIGHT")
        assertHas(
            run("p1 click 36", "p2 click 44", "p1 money", "p2 money"),
            "[p2] Not enough money for the offer.",
            "[p1] balance 90.0", "[p2] balance 5.0"
        )
        assertEquals(listOf(Material.EMERALD), items("p1"))
    }

    @Test
    fun `the cancel button gives back what was offered`() {
        trade()
        offer()
        assertHas(run("p1 click 22"), "[p1] click cancelled", "[p1] Trade cancelled.", "[p2] Trade cancelled.", "[p2] closes 'Trade'")
        assertEquals(listOf(Material.DIAMOND), items("p1"))
        assertEquals(listOf(Material.EMERALD), items("p2"))
    }

    @Test
    fun `closing the menu gives back what was offered and closes it for the other`() {
        trade()
        offer()
        run("p1 close")
        assertEquals(listOf(Material.DIAMOND), items("p1"))
        assertEquals(listOf(Material.EMERALD), items("p2"))
        assertHas(run("tick"), "[p2] Trade cancelled.", "[p2] closes 'Trade'")
        assertFalse(run("p1 drag").contains("cancelled"))
    }

    @Test
    fun `without an economy the coins are hidden and items still trade`() {
        assertHas(trade(), "[Trader] SEVERE: Vault or a compatible economy plugin not found")
        assertEquals(Material.LIGHT_GRAY_STAINED_GLASS_PANE, type(38))
        trade("--vault")
        offer()
        assertHas(run("p1 click 36", "p2 click 44"), "[p1] Trade done.")
        assertEquals(listOf(Material.EMERALD), items("p1"))
        run("p1 /trade p2", "p2 /trade a", "p1 click 45", "p1 click 0")
        // p2 already holds the diamond, so these 36 stones fill its storage and the emerald p1
        // offers cannot be added; it is dropped instead.
        repeat(36) { run("p2 give STONE") }
        assertHas(run("p1 click 36", "p2 click 44"), "[p2] drops EMERALD x1")
    }

    @Test
    fun `texts come from the data folder's locale file`() {
        start()
        val locale = File(folder, "Trader/locale.yml")
        // The request text is changed and the indented usage line removed; the restarted plug-in
        // prints the new text, and the missing key gives the error text.
        locale.writeText(locale.readText().replace("Trade request sent.", "Asked.").replace(Regex("  usage:.*\n"), ""))
        start()
        assertHas(
            run("join p1", "join p2", "p1 /trade p2", "p1 /trade"),
            "[p1] Asked.", "[p1] An error has occurred while getting localization."
        )
    }
}
