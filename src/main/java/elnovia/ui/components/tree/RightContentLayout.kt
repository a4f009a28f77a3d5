/*
 * Placement step of the right-content culling layout: it places a Box spanning from the left edge
 * to the viewport's right edge at the full maximum height, with content aligned to the end so the
 * right content sits at the visible right edge. Once the background outline exists, the Box is
 * clipped to it through RightContentClipShape.
 */
package elnovia.ui.components.tree

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.GenericShape
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.IntRect
import fleet.compose.foundation.culling.layout.CullingLayoutMeasureScope
import elnovia.ElnoviaContext

internal class RightContentLayout(private val cullingLayout: CullingLayoutMeasureScope, private val cs: Constraints, private val backgroundPath: MutableState<Path?>, private val rightContent: (ElnoviaContext) -> Unit) : (ElnoviaContext, IntRect) -> Unit {
  override fun invoke(context: ElnoviaContext, viewport: IntRect) {
    // Width comes from viewport.right, not from the measured width, so a viewport ending at 240 px
    // gives a box 240 px wide even if the row is wider.
    context.Box(
      modifier = Modifier
        .width(with(cullingLayout) { viewport.right.toDp() })
        .height(with(cullingLayout) { cs.maxHeight.toDp() })
        .run {
          // Clip to the background outline once it is known
          if (backgroundPath.value != null) {
            clip(GenericShape(RightContentClipShape(backgroundPath)))
          } else {
            this
          }
        },
      contentAlignment = Alignment.CenterEnd,
      content = RightContentBox(rightContent),
    )
  }
}
