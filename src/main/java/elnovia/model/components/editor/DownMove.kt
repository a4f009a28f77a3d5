/*
 * Moves the caret one line down through jumpLines with a step of 1, forwarding the selection flag,
 * text, layout and the possibly null viewport.
 */
package elnovia.model.components.editor

import andel.editor.Caret
import andel.editor.EditorLayout
import andel.text.Text
import elnovia.ui.components.editor.IEditorViewport

internal object DownMove : (Caret, Boolean, Text, EditorLayout, IEditorViewport?) -> Caret {
    override fun invoke(
        caret: Caret,
        expandSelection: Boolean,
        text: Text,
        layout: EditorLayout,
        viewport: IEditorViewport?,
    ): Caret = jumpLines(1, caret, expandSelection, text, layout, viewport)
}
