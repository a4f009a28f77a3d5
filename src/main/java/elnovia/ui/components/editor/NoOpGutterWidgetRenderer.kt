/*
 * Gutter widget renderer that takes a context, a widget, its Long line value and the editor data
 * map; it draws nothing.
 */
package elnovia.ui.components.editor

import andel.lines.GutterWidget
import fleet.util.openmap.BoundedOpenMap
import elnovia.ElnoviaContext

internal object NoOpGutterWidgetRenderer : (ElnoviaContext, GutterWidget, Long, BoundedOpenMap<EditorData, Any>) -> Unit {
  override fun invoke(context: ElnoviaContext, widget: GutterWidget, line: Long, map: BoundedOpenMap<EditorData, Any>) {

  }
}
