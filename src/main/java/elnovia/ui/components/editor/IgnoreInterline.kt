/*
 * Interline handler that accepts a context, an interline and the editor data map, and ignores all
 * three.
 */
package elnovia.ui.components.editor

import andel.lines.Interline
import fleet.util.openmap.BoundedOpenMap
import elnovia.ElnoviaContext

internal object IgnoreInterline : (ElnoviaContext, Interline, BoundedOpenMap<EditorData, Any>) -> Unit {
  override fun invoke(context: ElnoviaContext, interline: Interline, map: BoundedOpenMap<EditorData, Any>) {

  }
}
