/*
 * Builds the 45-slot trade inventory. A pane divider runs down the middle column, with a barrier
 * cancel button at its centre. The bottom row holds confirm panes, optional money nuggets and
 * filler panes. The divider rows are laid first and the function row last, and that order decides
 * which item ends up on the shared bottom-centre slot.
 */
package me.f4dev.trader.gui

import me.f4dev.trader.services.ConfigService
import me.f4dev.trader.services.Locale
import me.f4dev.trader.services.LocaleService
import org.bukkit.Bukkit
import org.bukkit.Material
import org.bukkit.inventory.Inventory
import org.bukkit.inventory.ItemStack

fun createTradeMenu() : Inventory {

    val menu = Bukkit.createInventory(null, 45, LocaleService.get(Locale.Trading))

    /*
    * CARATTERISTICHE MENU:
    * 5 righe; le prime 4 sono divise da una colonna centrale
    * tra i due giocatori, l'ultima contiene i pulsanti di funzione
    * */

    for(i in 0 until 5){
        // Row i starts at slot i*9, so the divider lands on slots 4, 13, 22, 31 and 40.
        createLine(menu, i, i*9)
    }

    // Slot 36 is the first slot of the fifth row. Because this runs after the loop, its black pane
    // replaces the divider pane the loop placed on slot 40.
    createFunctionsLine(menu, 36)

    return menu
}

fun createLine(menu: Inventory, row : Int, initialPosition : Int){

    val pane = ItemStack(Material.BLACK_STAINED_GLASS_PANE, 1)
    val paneMeta = pane.itemMeta
    paneMeta?.displayName = " "
    pane.itemMeta = paneMeta

    val cancelButton = ItemStack(Material.BARRIER, 1)
    val cancelButtonMeta = cancelButton.itemMeta
    cancelButtonMeta?.displayName = LocaleService.get(Locale.Cancel)
    cancelButton.itemMeta = cancelButtonMeta

    // Row 2 is the middle of the five rows, so the cancel barrier sits on slot 22, the centre of
    // the menu.
    if(row == 2){
        menu.setItem(initialPosition+4, cancelButton)
    } else {
        menu.setItem(initialPosition+4, pane)
    }

}

fun createFunctionsLine(menu: Inventory, initialPosition: Int){

    /* PANELLO CONFERMA */
    val confirmPane = ItemStack(Material.RED_STAINED_GLASS_PANE, 1)
    val confirmPaneMeta = confirmPane.itemMeta
    confirmPaneMeta?.displayName = LocaleService.get(Locale.Confirm)
    confirmPane.itemMeta = confirmPaneMeta

    /* GESTIONE DEL DENARO */
    val coin = ItemStack(Material.GOLD_NUGGET, 1)
    val coinMeta = coin.itemMeta
    val multiplier = ConfigService.config.getInt("balance-multiplier")
    // The shown amount starts at 0. With a multiplier of 10, the lore lines end in -10 for left
    // click and +10 for right click.
    coinMeta?.displayName = LocaleService.get(Locale.Money)+ " " + ConfigService.config.getString("balance-prefix")+ " 0"
    coinMeta?.lore = listOf("", LocaleService.get(Locale.MouseLeft) +" -${multiplier}", LocaleService.get(Locale.MouseRight) +" +${multiplier}")
    coin.itemMeta = coinMeta

    /* NORMALE PANELLO IN VETRO */
    val pane = ItemStack(Material.LIGHT_GRAY_STAINED_GLASS_PANE, 1)
    val paneMeta = pane.itemMeta
    paneMeta?.displayName = " "
    pane.itemMeta = paneMeta

    /* PANELLO NERO PER STACCARE I MENU DI SCAMBIO */
    val blackPane = ItemStack(Material.BLACK_STAINED_GLASS_PANE, 1)
    // This reuses the gray pane's meta, so the black pane gets the same single-space name.
    blackPane.itemMeta = paneMeta

    /*Se il balance-support è abilitato, crea la pepita di oro.*/

    if(ConfigService.config.getBoolean("balance-support")){
        // Slots 38 and 42 sit two columns in from each edge, which puts one nugget in each half of
        // the menu.
        menu.setItem(initialPosition+2, coin)
        menu.setItem(initialPosition+6, coin)
    } else {
        menu.setItem(initialPosition+2, pane)
        menu.setItem(initialPosition+6, pane)
    }

    /*
    * Posiziona gli oggetti in gioco
    **/
    menu.setItem(initialPosition, confirmPane)
    menu.setItem(initialPosition+1, pane)
    menu.setItem(initialPosition+3, pane)
    menu.setItem(initialPosition+4, blackPane)
    menu.setItem(initialPosition+5, pane)
    menu.setItem(initialPosition+7, pane)
    menu.setItem(initialPosition+8, confirmPane)
}
