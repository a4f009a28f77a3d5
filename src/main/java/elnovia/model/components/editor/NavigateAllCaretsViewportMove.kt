/*
 * Adapts a move that also takes a viewport into a one-argument caret function. The viewport,
 * possibly null, is fixed at construction, while text and layout are read from the editor on each
 * call.
 */
package elnovia.model.components.editor

import andel.editor.Caret
import andel.editor.EditorLayout
import andel.editor.MutableEditor
import andel.text.Text
import elnovia.ui.components.editor.IEditorViewport

internal class NavigateAllCaretsViewportMove(
    private val move: (Caret, Boolean, Text, EditorLayout, IEditorViewport?) -> Caret?,
    private val expandSelection: Boolean,
    private val editor: MutableEditor,
    private val viewport: IEditorViewport?,
) : (Caret) -> Caret? {
    override fun invoke(caret: Caret): Caret? {
        val text = editor.document.text
        val layout = editor.layout
        return move(caret, expandSelection, text, layout, viewport)
    }
}
