/*
 * Supplies the crosshair pointer icon on every call.
 */
package elnovia.ui.core

import androidx.compose.ui.input.pointer.PointerIcon

internal object InputLagPointerIcon : () -> PointerIcon {
  override operator fun invoke(): PointerIcon = PointerIcon.Crosshair
}
