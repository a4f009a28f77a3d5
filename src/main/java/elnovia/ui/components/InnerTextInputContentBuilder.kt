/*
 * Builds the inner layout of a text input. It collects an optional placeholder layout and the
 * editor layout, then measures the width of a thin vertical caret from character metrics computed
 * over the editor lines and font render context. Finally it wraps the placeholder layout, editor
 * layout, caret width and editor model in one layout builder under a fresh ID and emits that
 * builder into the context.
 */
package elnovia.ui.components

import fleet.compose.theme.density

import elnovia.ID
import elnovia.ElnoviaContext
import elnovia.memo
import elnovia.ui.components.editor.CaretRenderers
import elnovia.ui.components.editor.CharacterMetrics
import elnovia.ui.components.editor.EditorData
import elnovia.ui.components.editor.EditorModel
import elnovia.ui.components.editor.estimateWidth
import elnovia.ui.core.LayoutBuilder
import elnovia.ui.core.collectLayoutBuilder
import elnovia.ui.core.emitLayout

internal class InnerTextInputContentBuilder(
  val placeholderBuilder: ((ElnoviaContext) -> Unit)?,
  val editorModel: EditorModel,
  val editorData: EditorData,
  val focusScope: FocusTargetScope
) : (ElnoviaContext) -> Unit {

  override fun invoke(context: ElnoviaContext) {


    // Stays null when no placeholder builder is supplied.
    val placeholderLayoutBuilder = placeholderBuilder?.let { context.collectLayoutBuilder(it) }


    val editorLayoutBuilder = context.collectLayoutBuilder(
      EditorLayoutBuilder(
        editorModel,
        editorData,
        focusScope
      )
    )


    val charMetrics = context.memo {
      CharacterMetrics(editorData.lines, editorData.fontRenderContext)
    }

    // the caret width is derived from the character metrics of the editor contents
    val caretWidth = estimateWidth(
      CaretRenderers.VerticalThin.caretRenderer,
      context.density,
      charMetrics
    )

    val id = context.ID()

    // The same ID is given to both the layout builder and its body.
    val builder = context.LayoutBuilder(
      id,
      body = InnerTextInputLayout(
        placeholderLayoutBuilder,
        editorModel,
        caretWidth,
        editorLayoutBuilder,
        id,
        editorData
      )
    )
    context.emitLayout(builder)
  }

}
