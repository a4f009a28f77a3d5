/*
 * Moves a caret one grapheme cluster to the right, or collapses its selection.
 */
package elnovia.model.components.editor

import andel.editor.Caret
import andel.editor.CaretPosition
import andel.editor.EditorLayout
import andel.text.Text

object RightCaretMove : (Caret, Boolean, Text, EditorLayout) -> Caret {
  override fun invoke(
    caret: Caret,
    expandSelection: Boolean,
    text: Text,
    layout: EditorLayout
  ): Caret {
    // Steps right when extending or when nothing is selected. A null next offset leaves the caret
    // as it is.
    return if (expandSelection || !caret.hasSelection()) {
      nextGraphemeCluster(text, caret.offset)?.let { newOffset ->
        caret.move(caret.position.move(adjustByFolding(layout, newOffset, false), expandSelection))
      } ?: caret
    } else {
      // A selection without extend collapses to its end and moves no further.
      caret.move(CaretPosition(caret.position.selectionEnd))
    }
  }
}
