/*
 * Moves a caret up by calling jumpLines with a step of -1. The selection flag, text, layout and
 * nullable viewport pass through unchanged.
 */
package elnovia.model.components.editor

import andel.editor.Caret
import andel.editor.EditorLayout
import andel.text.Text

import elnovia.ui.components.editor.IEditorViewport

object UpCaretMove : (Caret, Boolean, Text, EditorLayout, IEditorViewport?) -> Caret {
  override fun invoke(
    caret: Caret,
    expandSelection: Boolean,
    text: Text,
    layout: EditorLayout,
    viewport: IEditorViewport?
  ): Caret = jumpLines(-1, caret, expandSelection, text, layout, viewport)
}
