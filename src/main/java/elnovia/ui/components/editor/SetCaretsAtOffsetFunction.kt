/*
 * Undoable step that sets the carets to one caret at the given offset. It uses the editor given at
 * construction, not the undo scope it receives.
 */
package elnovia.ui.components.editor

import andel.editor.CaretPosition
import andel.editor.MutableEditor
import andel.editor.setCarets
import andel.undo.UndoScope

internal class SetCaretsAtOffsetFunction(val mutate: MutableEditor,
                                         val rebasedOffset: Long) : (UndoScope) -> Unit {
  override fun invoke(command: UndoScope) {
    mutate.setCarets(listOf(CaretPosition(rebasedOffset)))
  }
}
