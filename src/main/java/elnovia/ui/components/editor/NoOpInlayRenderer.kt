/*
 * Inlay renderer that takes a context and an inlay and draws nothing.
 */
package elnovia.ui.components.editor

import andel.lines.Inlay
import elnovia.ElnoviaContext

internal object NoOpInlayRenderer : (ElnoviaContext, Inlay) -> Unit {
  override fun invoke(context: ElnoviaContext, it: Inlay) {

  }
}
