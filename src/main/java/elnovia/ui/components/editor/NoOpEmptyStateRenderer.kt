/*
 * Empty-state renderer that takes a context and the editor data map and draws nothing.
 */
package elnovia.ui.components.editor

import fleet.util.openmap.BoundedOpenMap
import elnovia.ElnoviaContext

internal object NoOpEmptyStateRenderer : (ElnoviaContext, BoundedOpenMap<EditorData, Any>) -> Unit {
  override fun invoke(context: ElnoviaContext, it: BoundedOpenMap<EditorData, Any>) {

  }
}
