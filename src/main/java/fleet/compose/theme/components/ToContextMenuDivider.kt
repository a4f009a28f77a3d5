/*
 * Maps every divider item to the single MenuItem.Separator object and ignores the item's contents.
 */
package fleet.compose.theme.components

import elnovia.windowManagement.api.ApplicationMenuItem
import elnovia.windowManagement.extensions.DividerMenuItem

internal object ToContextMenuDivider : (ApplicationMenuItem<DividerMenuItem>) -> MenuItem.Separator {
  override fun invoke(item: ApplicationMenuItem<DividerMenuItem>): MenuItem.Separator = MenuItem.Separator
}
