/*
 * Returns a pointer icon's cursor string. The icon must be a NoriaPointerIcon, otherwise the cast
 * throws.
 */
package elnovia.ui.core

import androidx.compose.ui.input.pointer.NoriaPointerIcon
import androidx.compose.ui.input.pointer.PointerIcon

private object PointerIconCursorName : (PointerIcon) -> String {
  override fun invoke(pointerIcon: PointerIcon): String {
    return (pointerIcon as NoriaPointerIcon).cursor
  }
}
