/*
 * Puts the caret at offset 0 wherever it is now; the text and layout arguments are not used.
 */
package elnovia.model.components.editor

import andel.editor.Caret
import andel.editor.EditorLayout
import andel.text.Text

internal object DocumentStartMove : (Caret, Boolean, Text, EditorLayout) -> Caret {
    override fun invoke(caret: Caret, expandSelection: Boolean, text: Text, layout: EditorLayout): Caret =
        caret.move(caret.position.move(0, expandSelection))
}
