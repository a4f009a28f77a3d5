/*
 * Turns a renderer for one interline into a layout builder: collectInterlineLayoutBuilder binds
 * the interline and the editor metadata into an InterlineRenderer, and the context's
 * collectLayoutBuilder runs that object.
 */
package elnovia.ui.components.editor

import elnovia.ui.core.LayoutBuilder
import elnovia.ui.core.collectLayoutBuilder
import andel.lines.Interline

import fleet.util.openmap.BoundedOpenMap

import elnovia.ElnoviaContext

private class InterlineRenderer(
  private val interline: Interline,
  private val editorDataMeta: BoundedOpenMap<EditorData, Any>,
  private val renderer: ElnoviaContext.(Interline, BoundedOpenMap<EditorData, Any>) -> Unit
) : (ElnoviaContext) -> Unit {
  /**
   * Passes the context as the renderer's receiver, along with the bound interline and metadata.
   */
  override fun invoke(context: ElnoviaContext) {
    renderer(context, interline, editorDataMeta)
  }
}

/** The layout of [interline] as [renderer] draws it with [meta]. */
internal fun collectInterlineLayoutBuilder(
  context: ElnoviaContext,
  meta: BoundedOpenMap<EditorData, Any>,
  interline: Interline,
  renderer: ElnoviaContext.(Interline, BoundedOpenMap<EditorData, Any>) -> Unit,
): LayoutBuilder = context.collectLayoutBuilder(InterlineRenderer(interline, meta, renderer))
