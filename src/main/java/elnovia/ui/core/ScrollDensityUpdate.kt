/*
 * Update that ignores the current density and replaces it with the captured one.
 */
package elnovia.ui.core

import androidx.compose.ui.unit.Density

internal class ScrollDensityUpdate(
  private val density: Density
) : (Density) -> Density {

  override fun invoke(
    it: Density
  ): Density =
    density
}
