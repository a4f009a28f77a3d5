/*
 * Always returns null as the Offset? value.
 */
package elnovia.ui.core

import androidx.compose.ui.geometry.Offset

internal object InputLagNoCursor : () -> Offset? {
  override operator fun invoke(): Offset? = null
}
