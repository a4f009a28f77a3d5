/*
 * Fold handler that takes a context and a fold and does nothing.
 */
package elnovia.ui.components.editor

import andel.lines.Fold
import elnovia.ElnoviaContext

internal object IgnoreFold : (ElnoviaContext, Fold) -> Unit {
  override fun invoke(context: ElnoviaContext, it: Fold) {

  }
}
