/*
 * Fold renderer that takes a context and a fold and draws nothing.
 */
package elnovia.ui.components.editor

import andel.lines.Fold
import elnovia.ElnoviaContext

internal object NoOpFoldRenderer : (ElnoviaContext, Fold) -> Unit {
  override fun invoke(context: ElnoviaContext, it: Fold) {

  }
}
