/*
 * Renders the right-pointing chevron that marks a group with a submenu, tinted with the cell's
 * current text colour.
 */
package fleet.compose.theme.components

import fleet.compose.theme.keys.ThemeKeys
import elnovia.ElnoviaContext
import elnovia.impl.Runtime

internal val ChevronIconRenderer = { context: ElnoviaContext, colors: ItemCellColors ->
    Runtime.enterScope(context, 652)
    Icon(
        context,
        ThemeKeys.chevronRightIcon,
        iconColor = mapOf("icon" to colors.text)
    )
    Runtime.exitScope(context)
}
