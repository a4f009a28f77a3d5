package fleet.compose.theme.components

import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.constrain
import elnovia.ElnoviaContext
import elnovia.ui.core.LayoutBuilder
import elnovia.ui.core.LayoutThunk
import elnovia.ui.core.performLayout

internal class WithTooltipLayoutState(
  private val tooltipLayoutBuilder: LayoutBuilder,
  private val constraints: Constraints,
  private val tooltipConstraints: Constraints
) : (ElnoviaContext) -> LayoutThunk {
  override operator fun invoke(scope: ElnoviaContext): LayoutThunk {
    // constrain clamps the tooltip limits into the outer range: outer width 0..300 with tooltip
    // width 0..500 yields 0..300.
    return scope.performLayout(tooltipLayoutBuilder, constraints.constrain(tooltipConstraints))
  }
}
