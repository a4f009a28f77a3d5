/*
 * Update function that discards the current nullable Dp and sets it to null.
 */
package fleet.compose.theme.components

import androidx.compose.ui.unit.Dp

internal object DragThumbReset : (Dp?) -> Dp? {
  override fun invoke(it: Dp?): Dp? = null
}
