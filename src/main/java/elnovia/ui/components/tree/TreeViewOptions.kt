/*
 * Holds a tree view's behavior and styling settings as one immutable value with defaults, so
 * callers set only the fields they need by named arguments or copy.
 */
package elnovia.ui.components.tree

import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import elnovia.ui.components.list.SpeedSearchOptions
import elnovia.ui.core.OverlayHostKey

/**
 * keyboardSelectActionEnabled defaults to the negation of updateSelectionWithCursor as passed to
 * the constructor, so passing updateSelectionWithCursor = false makes it true; copy keeps its
 * current value instead of recomputing it.
 */
data class TreeViewOptions(
    val confirmOnClick: Boolean = false,
    val toggleOnClick: Boolean = false,
    val selectFirstItem: Boolean = true,
    val selectFirstItemOnFocus: Boolean = true,
    val updateSelectionWithCursor: Boolean = true,
    val indentLeaves: Boolean = true,
    val speedSearchOptions: SpeedSearchOptions = SpeedSearchOptions.None,
    val multiSelectionEnabled: Boolean = false,
    val homeEndActionsEnabled: Boolean = true,
    val keyboardSelectActionEnabled: Boolean = updateSelectionWithCursor.not(),
    val keyboardToggleActionEnabled: Boolean = true,
    val verticalPadding: Dp = 0.dp,
    val focusBorderOverlayHostKey: OverlayHostKey = TreeHostKey,
    val focusBorderShape: Shape = RectangleShape
)
