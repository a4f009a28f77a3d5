package fleet.compose.theme.components

import elnovia.windowManagement.api.ApplicationMenuItem
import elnovia.windowManagement.extensions.ActionMenuItem
import elnovia.windowManagement.extensions.SubmenuMenuItem
import elnovia.windowManagement.extensions.ToggleMenuItem
import elnovia.windowManagement.extensions.getSubmenuMenuItemItems
import elnovia.windowManagement.extensions.getSubmenuMenuItemName

/** The context menu item of an application menu action. */
fun ApplicationMenuItem<ActionMenuItem>.toMenuItem(): MenuItem.Action = ToContextMenuActionItem(this)

/** The context menu item of an application menu toggle. */
@JvmName("toggleToMenuItem")
fun ApplicationMenuItem<ToggleMenuItem>.toMenuItem(): MenuItem.Action = ToContextMenuToggleItem(this)

fun ApplicationMenuItem<SubmenuMenuItem>.name(): String = getSubmenuMenuItemName()

val ApplicationMenuItem<SubmenuMenuItem>.children: List<ApplicationMenuItem<*>> get() = getSubmenuMenuItemItems()
