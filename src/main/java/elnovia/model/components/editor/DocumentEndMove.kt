/*
 * Puts the caret at offset text.charsCount(), past the last character; expandSelection goes to the
 * position move unchanged.
 */
package elnovia.model.components.editor

import andel.editor.Caret
import andel.editor.EditorLayout
import andel.text.Text

internal object DocumentEndMove : (Caret, Boolean, Text, EditorLayout) -> Caret {
    override fun invoke(caret: Caret, expandSelection: Boolean, text: Text, layout: EditorLayout): Caret =
        caret.move(caret.position.move(text.charsCount(), expandSelection))
}
