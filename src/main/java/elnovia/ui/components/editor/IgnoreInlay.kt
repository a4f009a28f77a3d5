/*
 * Inlay handler that takes a context and an inlay and does nothing.
 */
package elnovia.ui.components.editor

import andel.lines.Inlay
import elnovia.ElnoviaContext

internal object IgnoreInlay : (ElnoviaContext, Inlay) -> Unit {
  override fun invoke(context: ElnoviaContext, it: Inlay) {

  }
}
