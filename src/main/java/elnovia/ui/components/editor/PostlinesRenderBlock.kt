/*
 * Draws a postline widget's postlines when invoked with a context. It passes them, together with
 * the editor data meta, straight to the given renderer.
 */
package elnovia.ui.components.editor

import andel.lines.Postline
import fleet.util.openmap.BoundedOpenMap
import elnovia.ElnoviaContext

internal class PostlinesRenderBlock(
  val postlineRenderer: (ElnoviaContext, List<Pair<Long, Postline>>, BoundedOpenMap<EditorData, Any>) -> Unit,
  val postlineWidget: PostlineWidget,
  val editorDataMeta: BoundedOpenMap<EditorData, Any>,
) : (ElnoviaContext) -> Unit {
  override fun invoke(context: ElnoviaContext) {
    postlineRenderer.invoke(context, postlineWidget.postlines, editorDataMeta)
  }
}
