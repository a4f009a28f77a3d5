/*
 * Collects the layout of a postline widget's postlines by drawing them inside a boundary.
 * postlinesLayoutBuilder hands a PostlinesWithLayoutsBoundary to collectLayoutBuilder. When
 * invoked, that object opens a runtime scope and passes boundary a closure built from a
 * PostlinesRenderBlock and the same three values. It then closes the scope. The render block
 * itself calls the postline renderer.
 */
package elnovia.ui.components.editor

import elnovia.ui.core.LayoutBuilder
import elnovia.ui.core.collectLayoutBuilder
import andel.lines.Postline
import fleet.util.openmap.BoundedOpenMap
import elnovia.ElnoviaContext
import elnovia.impl.Runtime
import elnovia.ui.core.boundary

private class PostlinesWithLayoutsBoundary(
  val postlineRenderer: (ElnoviaContext, List<Pair<Long, Postline>>, BoundedOpenMap<EditorData, Any>) -> Unit,
  val postlineWidget: PostlineWidget,
  val editorDataMeta: BoundedOpenMap<EditorData, Any>,
) : (ElnoviaContext) -> Unit {
  override fun invoke(context: ElnoviaContext) {
    Runtime.enterScope(context, 1606)
    // The boundary runs between the scope's enter and exit, so whatever it draws falls inside this
    // scope.
    boundary(
      context,
      // the render block is keyed by the values it captures
      Runtime.closure(
        arrayOf<Any?>(postlineRenderer, postlineWidget, editorDataMeta),
        PostlinesRenderBlock(postlineRenderer, postlineWidget, editorDataMeta),
      ),
    )
    // Closes the scope opened before the boundary call. The two must stay paired.
    Runtime.exitScope(context)
  }
}

/** The layout of [postlineWidget]'s postlines, drawn by [postlineRenderer] in a boundary of their own. */
internal fun ElnoviaContext.postlinesLayoutBuilder(
  postlineRenderer: (ElnoviaContext, List<Pair<Long, Postline>>, BoundedOpenMap<EditorData, Any>) -> Unit,
  postlineWidget: PostlineWidget,
  editorDataMeta: BoundedOpenMap<EditorData, Any>,
): LayoutBuilder = collectLayoutBuilder(PostlinesWithLayoutsBoundary(postlineRenderer, postlineWidget, editorDataMeta))
