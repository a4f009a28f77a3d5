/*
 * Entry point for a row's right content: it renders the content inside a CullingLayout whose
 * measuring goes to RightContentMeasure and whose placement goes to RightContentLayout.
 */
package elnovia.ui.components.tree

import androidx.compose.runtime.MutableState
import androidx.compose.ui.graphics.Path
import fleet.compose.foundation.culling.layout.CullingLayout
import elnovia.ElnoviaContext

internal class RightContentBoundary(private val backgroundPath: MutableState<Path?>, private val rightContent: (ElnoviaContext) -> Unit) : (ElnoviaContext) -> Unit {
  override fun invoke(context: ElnoviaContext) {
    context.CullingLayout(
      content = RightContentMeasure(backgroundPath, rightContent),
    )
  }
}
