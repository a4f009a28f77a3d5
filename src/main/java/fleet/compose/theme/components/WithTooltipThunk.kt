package fleet.compose.theme.components

import androidx.compose.ui.unit.Constraints
import elnovia.ID
import elnovia.ElnoviaContext
import elnovia.impl.Runtime
import elnovia.ui.core.LayoutBuilder
import elnovia.ui.core.LayoutThunk
import elnovia.ui.core.Overlay
import elnovia.ui.core.performLayout

internal class WithTooltipThunk(
      private val anchorLayoutBuilder: LayoutBuilder,
      private val tooltipOverlay: Overlay
) : (ElnoviaContext, Constraints) -> LayoutThunk {
  override operator fun invoke(scope: ElnoviaContext, constraints: Constraints): LayoutThunk {
    // The anchor is laid out with the incoming constraints unchanged, and its measured size is
    // reused below.
    val thunk = scope.performLayout(anchorLayoutBuilder, constraints)
    Runtime.enterScope(scope, 893)
    val result = scope.LayoutThunk(
      id = ID.NULL,
      width = thunk.width,
      height = thunk.height,
      constraints = constraints,
      realization = Runtime.closure(arrayOf(thunk, tooltipOverlay), WithTooltipOverlayNode(thunk, tooltipOverlay))
    )
    Runtime.exitScope(scope)
    return result
  }
}
