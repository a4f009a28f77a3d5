/*
 * An indentation function with the same signature as TreeDefaultXOffset, so it can be used in its
 * place.
 */
package elnovia.ui.components.tree

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import elnovia.ClosureContext

/** No horizontal indentation regardless of depth. */
internal object TreeNoXOffset : (ClosureContext, Int) -> Dp {
  /**
   * Both arguments are ignored.
   */
  override fun invoke(closureContext: ClosureContext, nestedLevel: Int): Dp = 0.dp
}
