/*
 * Supplies null as the initial value for a nullable Dp drag start position.
 */
package fleet.compose.theme.components

import androidx.compose.ui.unit.Dp

internal object DragStartPositionThunk : () -> Dp? {
  override fun invoke(): Dp? = null
}
