/*
 * Gives menu items their kinds and payloads: the data of an action or toggle item is a MenuAction,
 * that of a submenu a Submenu, and the typed getters cast an item's data back to those.
 */
package elnovia.windowManagement.extensions

import elnovia.windowManagement.api.ApplicationMenuItem
import elnovia.windowManagement.api.Keystroke
import elnovia.windowManagement.api.Kind

/**
 * Divider items have no payload class here; the other three kinds are read by the getters below.
 */
object ActionMenuItem : Kind<ActionMenuItem>("ActionMenuItem")
object ToggleMenuItem : Kind<ToggleMenuItem>("ToggleMenuItem")
object DividerMenuItem : Kind<DividerMenuItem>("DividerMenuItem")
object SubmenuMenuItem : Kind<SubmenuMenuItem>("SubmenuMenuItem")

class MenuItemCallback(val lambda: () -> Unit)

/** The data of an action or toggle item; [shortcut] is a sequence of keystrokes. */
class MenuAction(val name: String, val enabled: Boolean, val shortcut: List<Keystroke>?, val callback: MenuItemCallback)
/**
 * items holds items of any kind, so submenus can nest.
 */
class Submenu(val name: String, val items: List<ApplicationMenuItem<*>>)

/**
 * Throws ClassCastException when the item's data is not a MenuAction, for example a Submenu.
 */
fun ApplicationMenuItem<ActionMenuItem>.getName(): String = (data as MenuAction).name
fun ApplicationMenuItem<ActionMenuItem>.getEnabled(): Boolean = (data as MenuAction).enabled
fun ApplicationMenuItem<ActionMenuItem>.getShortcut(): List<Keystroke>? = (data as MenuAction).shortcut
fun ApplicationMenuItem<ActionMenuItem>.getCallback(): MenuItemCallback = (data as MenuAction).callback
/**
 * Toggle items share MenuAction with action items, so these getters read the same fields.
 */
fun ApplicationMenuItem<ToggleMenuItem>.getToggleMenuItemName(): String = (data as MenuAction).name
fun ApplicationMenuItem<ToggleMenuItem>.getToggleMenuItemEnabled(): Boolean = (data as MenuAction).enabled
fun ApplicationMenuItem<ToggleMenuItem>.getToggleMenuItemShortcut(): List<Keystroke>? = (data as MenuAction).shortcut
fun ApplicationMenuItem<ToggleMenuItem>.getToggleMenuItemCallback(): MenuItemCallback = (data as MenuAction).callback
fun ApplicationMenuItem<SubmenuMenuItem>.getSubmenuMenuItemName(): String = (data as Submenu).name
fun ApplicationMenuItem<SubmenuMenuItem>.getSubmenuMenuItemItems(): List<ApplicationMenuItem<*>> = (data as Submenu).items
