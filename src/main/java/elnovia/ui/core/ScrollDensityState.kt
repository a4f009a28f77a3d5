/*
 * Returns the density it was built with, on every call.
 */
package elnovia.ui.core

import androidx.compose.ui.unit.Density

internal class ScrollDensityState(
  private val density: Density
) : () -> Density {

  override fun invoke(): Density =
    density
}
