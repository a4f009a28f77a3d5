/*
 * Update function that discards any cursor position by always returning null.
 */
package elnovia.ui.core

import androidx.compose.ui.geometry.Offset

internal object ClearCursorOffset : (Offset?) -> Offset? {
  override fun invoke(input: Offset?): Offset? = null
}
