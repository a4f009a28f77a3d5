/*
 * Adapts a four-argument move into a one-argument caret function with a fixed selection flag,
 * reading text and layout from the editor again on each call.
 */
package elnovia.model.components.editor

import andel.editor.Caret
import andel.editor.EditorLayout
import andel.editor.MutableEditor
import andel.text.Text

internal class NavigateAllCaretsMove(
    private val move: (Caret, Boolean, Text, EditorLayout) -> Caret?,
    private val expandSelection: Boolean,
    private val editor: MutableEditor,
) : (Caret) -> Caret? {
    override fun invoke(caret: Caret): Caret? {
        val text = editor.document.text
        val layout = editor.layout
        return move(caret, expandSelection, text, layout)
    }
}
