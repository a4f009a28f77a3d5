/*
 * Selects the whole text from 0 to charsCount, keeping the caret's offset and vCol.
 * expandSelection and layout are ignored.
 */
package elnovia.model.components.editor

import andel.editor.Caret
import andel.editor.CaretPosition
import andel.editor.EditorLayout
import andel.text.Text

object SelectAllCaretMove : (Caret, Boolean, Text, EditorLayout) -> Caret {
  override fun invoke(
    caret: Caret,
    expandSelection: Boolean,
    text: Text,
    layout: EditorLayout
  ): Caret {
    return caret.move(CaretPosition(caret.offset, 0, text.charsCount()), caret.vCol)
  }
}
