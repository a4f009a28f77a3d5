/*
 * Moves the caret up by one page, meaning the viewport height in lines, through jumpLines.
 */
package elnovia.model.components.editor

import andel.editor.Caret
import andel.editor.EditorLayout
import andel.text.Text
import elnovia.ui.components.editor.IEditorViewport
import elnovia.ui.components.editor.viewportHeightInLines

internal object PageUpMove : (Caret, Boolean, Text, EditorLayout, IEditorViewport?) -> Caret {
    override fun invoke(
        caret: Caret,
        expandSelection: Boolean,
        text: Text,
        layout: EditorLayout,
        viewport: IEditorViewport?,
    ): Caret {
        val pageSize = viewportHeightInLines(viewport!!)
        // The page size is negated so that jumpLines steps upward by the same count that
        // PageDownMove goes down.
        return jumpLines(-pageSize, caret, expandSelection, text, layout, viewport)
    }
}
