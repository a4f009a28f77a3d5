/*
 * Moves a caret up by calling jumpHardLines with a step of -1. The selection flag, text, layout
 * and nullable viewport are forwarded as given.
 */
package elnovia.model.components.editor

import andel.editor.Caret
import andel.editor.EditorLayout
import andel.text.Text

import elnovia.ui.components.editor.IEditorViewport

object UpHardCaretMove : (Caret, Boolean, Text, EditorLayout, IEditorViewport?) -> Caret {
  override fun invoke(
    caret: Caret,
    expandSelection: Boolean,
    text: Text,
    layout: EditorLayout,
    viewport: IEditorViewport?
  ): Caret = jumpHardLines(-1, caret, expandSelection, text, layout, viewport)
}
