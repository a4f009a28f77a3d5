package fleet.compose.theme.components

import androidx.compose.ui.unit.DpOffset
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import kotlin.math.roundToInt
import elnovia.ElnoviaContext
import elnovia.ui.core.PlacementContext

internal class WithTooltipPlacement(
  private val placement: PlacementContext,
) : (ElnoviaContext, IntOffset, Boolean) -> IntOffset {
  
  // shifts the origin by 12dp down, or by 12dp up when the popup is flipped
  override operator fun invoke(scope: ElnoviaContext, origin: IntOffset, flipped: Boolean): IntOffset =
    placement.toOffset(DpOffset(0.dp, 12.dp)).let { offset ->
      IntOffset(offset.x.roundToInt(), offset.y.roundToInt())
    }.let {
      // Both components are negated. If toOffset gives (0, 18) and the origin is (100, 50), the
      // result is (100, 68), or (100, 32) when flipped.
      if (flipped) IntOffset(-it.x, -it.y) else it
    }.let { delta ->
      IntOffset(origin.x + delta.x, origin.y + delta.y)
    }
}
