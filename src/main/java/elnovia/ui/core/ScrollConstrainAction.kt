/*
 * A no-argument action that applies a ScrollStateUpdate, built from the captured densities and
 * sizes, to the constrained scroll state cell.
 */
package elnovia.ui.core

import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.IntSize
import elnovia.StateCell

internal class ScrollConstrainAction(
  private val constrainedScrollStateModel: StateCell<ScrollState>,
  private val densityState: StateCell<Density>,
  private val density: Density,
  private val dpContentSize: DpSize,
  private val conversionDensity: Density,
  private val contentSize: IntSize,
  private val scrollSize: IntSize
) : () -> Boolean {

  override fun invoke(): Boolean {
    constrainedScrollStateModel.update(
      ScrollStateUpdate(
      densityState,
      density,
      dpContentSize,
      conversionDensity,
      contentSize,
      scrollSize
    ))
    // Returns true after every update, whether or not ScrollStateUpdate changed the state.
    return true
  }
}
