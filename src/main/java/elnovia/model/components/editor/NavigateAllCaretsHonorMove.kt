/*
 * Adapts a move that takes camel-hump and selection flags into a one-argument caret function. Text
 * and layout are read from the editor on each call, so every call sees the current state.
 */
package elnovia.model.components.editor

import andel.editor.Caret
import andel.editor.EditorLayout
import andel.editor.MutableEditor
import andel.text.Text

internal class NavigateAllCaretsHonorMove(
    private val move: (Caret, Boolean, Boolean, Text, EditorLayout) -> Caret?,
    private val honorCamelHumps: Boolean,
    private val expandSelection: Boolean,
    private val editor: MutableEditor,
) : (Caret) -> Caret? {
    override fun invoke(caret: Caret): Caret? {
        val text = editor.document.text
        val layout = editor.layout
        return move(caret, honorCamelHumps, expandSelection, text, layout)
    }
}
