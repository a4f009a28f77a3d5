package fleet.compose.theme.components

import fleet.compose.theme.keys.ThemeKeys
import elnovia.ElnoviaContext

internal val ChevronIconRenderer = { context: ElnoviaContext, colors: ItemCellColors ->
    elnovia.impl.Runtime.enterScope(context, 652)
    Icon(
        context,
        ThemeKeys.chevronRightIcon,
        iconColor = mapOf("icon" to colors.text)
    )
    elnovia.impl.Runtime.exitScope(context)
}
