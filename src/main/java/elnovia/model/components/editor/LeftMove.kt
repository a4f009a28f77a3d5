/*
 * Moves the caret left by one grapheme cluster, or collapses an existing selection to its start
 * when the selection is not being extended.
 */
package elnovia.model.components.editor

import andel.editor.Caret
import andel.editor.CaretPosition
import andel.editor.EditorLayout
import andel.text.Text

internal object LeftMove : (Caret, Boolean, Text, EditorLayout) -> Caret {
    override fun invoke(caret: Caret, expandSelection: Boolean, text: Text, layout: EditorLayout): Caret =
        if (expandSelection.not() && caret.hasSelection()) {
            caret.move(CaretPosition(caret.position.selectionStart))
        } else {
            val newOffset = previousGraphemeCluster(text, caret.offset)
            // A null result means there is no earlier cluster, so the caret is returned unchanged;
            // otherwise the offset is adjusted for folding in the backward direction.
            if (newOffset != null) {
                caret.move(caret.position.move(adjustByFolding(layout, newOffset, backward = true), expandSelection))
            } else {
                caret
            }
        }
}
