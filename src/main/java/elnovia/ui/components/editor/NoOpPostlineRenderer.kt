/*
 * Postline renderer that receives a context, postlines paired with Long values and the editor data
 * map, and draws nothing.
 */
package elnovia.ui.components.editor

import andel.lines.Postline
import fleet.util.openmap.BoundedOpenMap
import elnovia.ElnoviaContext

internal object NoOpPostlineRenderer : (ElnoviaContext, List<Pair<Long, Postline>>, BoundedOpenMap<EditorData, Any>) -> Unit {
  override fun invoke(context: ElnoviaContext, list: List<Pair<Long, Postline>>, map: BoundedOpenMap<EditorData, Any>) {

  }
}
