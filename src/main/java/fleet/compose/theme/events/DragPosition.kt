package fleet.compose.theme.events

import androidx.compose.ui.unit.DpOffset

/**
 * A point of a drag: [sourceRelative] is the pointer in the dragged node's coordinates, [x] and [y]
 * how far, in px, it moved since the drag started.
 */
data class DragPosition(val sourceRelative: DpOffset, val x: Float, val y: Float)
