/*
 * Postline handler that takes a context, postlines paired with Long values and the editor data
 * map; calling it does nothing.
 */
package elnovia.ui.components.editor

import andel.lines.Postline
import fleet.util.openmap.BoundedOpenMap
import elnovia.ElnoviaContext

internal object IgnorePostlines : (ElnoviaContext, List<Pair<Long, Postline>>, BoundedOpenMap<EditorData, Any>) -> Unit {
  override fun invoke(context: ElnoviaContext, list: List<Pair<Long, Postline>>, map: BoundedOpenMap<EditorData, Any>) {

  }
}
