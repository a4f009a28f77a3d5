/*
 * Moves the caret one line down by calling jumpHardLines with a step of 1; the viewport may be
 * null and is passed on unchanged.
 */
package elnovia.model.components.editor

import andel.editor.Caret
import andel.editor.EditorLayout
import andel.text.Text
import elnovia.ui.components.editor.IEditorViewport

internal object DownHardMove : (Caret, Boolean, Text, EditorLayout, IEditorViewport?) -> Caret {
    override fun invoke(
        caret: Caret,
        expandSelection: Boolean,
        text: Text,
        layout: EditorLayout,
        viewport: IEditorViewport?,
    ): Caret = jumpHardLines(1, caret, expandSelection, text, layout, viewport)
}
