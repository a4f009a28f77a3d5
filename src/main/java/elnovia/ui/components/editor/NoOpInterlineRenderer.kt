/*
 * Interline renderer that receives a context, an interline and the editor data map, and draws
 * nothing.
 */
package elnovia.ui.components.editor

import andel.lines.Interline
import fleet.util.openmap.BoundedOpenMap
import elnovia.ElnoviaContext

internal object NoOpInterlineRenderer : (ElnoviaContext, Interline, BoundedOpenMap<EditorData, Any>) -> Unit {
  override fun invoke(context: ElnoviaContext, interline: Interline, map: BoundedOpenMap<EditorData, Any>) {

  }
}
