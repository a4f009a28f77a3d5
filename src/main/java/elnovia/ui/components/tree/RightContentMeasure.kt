/*
 * Measure step of the right-content culling layout: it takes the full maximum width and height of
 * the incoming constraints and hands placement to RightContentLayout with those constraints, the
 * shared outline and the content.
 */
package elnovia.ui.components.tree

import androidx.compose.runtime.MutableState
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.unit.Constraints
import fleet.compose.foundation.culling.layout.CullingLayoutMeasureScope
import elnovia.ElnoviaContext

internal class RightContentMeasure(private val backgroundPath: MutableState<Path?>, private val rightContent: (ElnoviaContext) -> Unit) : (CullingLayoutMeasureScope, Constraints) -> MeasureResult {
  override fun invoke(cullingLayout: CullingLayoutMeasureScope, cs: Constraints): MeasureResult {
    return cullingLayout.layout(
      width = cs.maxWidth,
      height = cs.maxHeight,
      placementBlock = RightContentLayout(cullingLayout, cs, backgroundPath, rightContent),
    )
  }
}
