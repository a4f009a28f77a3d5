/*
 * Adapts Box content to the right-content lambda by passing the BoxScope itself as its argument.
 */
package elnovia.ui.components.tree

import androidx.compose.foundation.layout.BoxScope
import elnovia.ElnoviaContext

internal class RightContentBox(private val rightContent: (ElnoviaContext) -> Unit) : (BoxScope) -> Unit {
  override fun invoke(box: BoxScope) {
    rightContent(box)
  }
}
