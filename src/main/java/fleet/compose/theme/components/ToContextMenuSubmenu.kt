/*
 * Turns a submenu item into a Group with the submenu's name, and converts each child entry with
 * toContextMenuAux.
 */
package fleet.compose.theme.components

import elnovia.windowManagement.api.ApplicationMenuItem
import elnovia.windowManagement.extensions.SubmenuMenuItem
import elnovia.windowManagement.extensions.getSubmenuMenuItemItems
import elnovia.windowManagement.extensions.getSubmenuMenuItemName

internal object ToContextMenuSubmenu :
  (ApplicationMenuItem<SubmenuMenuItem>) -> MenuItem.Group {
  override fun invoke(submenuMenuItem: ApplicationMenuItem<SubmenuMenuItem>): MenuItem.Group {
    // map keeps the children in their original order, and an empty submenu gives a Group with no
    // entries.
    return MenuItem.Group(
      name = submenuMenuItem.getSubmenuMenuItemName(),
      entries = submenuMenuItem.getSubmenuMenuItemItems()
        .map(::toContextMenuAux),
    )
  }
}
