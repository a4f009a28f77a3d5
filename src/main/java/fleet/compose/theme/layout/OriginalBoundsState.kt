/*
 * Mutable holder, shared between callers, for a captured DpRect (null until set) and an isDragging
 * flag.
 */
package fleet.compose.theme.layout

import androidx.compose.ui.unit.DpRect

class OriginalBoundsState internal constructor() {
    var value: DpRect? = null
    var isDragging = false
}
