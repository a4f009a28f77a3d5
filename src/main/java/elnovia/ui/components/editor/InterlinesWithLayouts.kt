/*
 * Pairs each interline in the editor viewport with a layout builder collected from the editor's
 * interline renderer. For each interline, it opens a state scope keyed by the interline id and a
 * runtime scope. It then builds meta from editorData.meta with the minimum width and line height
 * added. Finally it collects the layout and closes both scopes in reverse order.
 */
package elnovia.ui.components.editor

import fleet.compose.theme.getDensity
import elnovia.ElnoviaContext
import elnovia.impl.Runtime
import elnovia.impl.enterScope
import elnovia.impl.exitScope
import elnovia.ui.core.LayoutBuilder

private class InterlinesWithLayouts(
  val editorViewport: EditorViewport,
  val editorData: EditorData,
  val width: Int,
) : (ElnoviaContext) -> List<Pair<InterlineWidget, LayoutBuilder>> {
  override fun invoke(elnoviaContext: ElnoviaContext): List<Pair<InterlineWidget, LayoutBuilder>> {
    // The result holds one pair per interline, in the viewport's order. When there are no
    // interlines, it is empty.
    return editorViewport.interlines.map { interline ->
      // each interline gets its own state scope, keyed by its id
      elnoviaContext.elnoviaState?.enterScope(interline.id)
      Runtime.enterScope(elnoviaContext, 1605)
      // The renderer receives this meta in persistent form. It carries the width, converted to dp
      // with the context's density, and the viewport's line height.
      val meta = editorData.meta.mutable()
      meta[EditorMinWidthKey] = with(elnoviaContext.getDensity()) { width.toDp() }
      meta[EditorLineHeightKey] = editorViewport.lineHeight
      val layout = collectInterlineLayoutBuilder(
        elnoviaContext,
        meta.persistent(),
        interline.interline,
        editorData.interlineRenderer
      )
      Runtime.exitScope(elnoviaContext)
      // Scopes close in the reverse order of opening: the runtime scope first, then the state
      // scope. When elnoviaState is null, no state scope is entered or exited.
      elnoviaContext.elnoviaState?.exitScope()
      interline to layout
    }
  }
}

/** The viewport's interlines, each with the layout of what it shows. */
internal fun ElnoviaContext.interlinesWithLayouts(editorViewport: EditorViewport, editorData: EditorData, width: Int) =
  InterlinesWithLayouts(editorViewport, editorData, width)(this)
