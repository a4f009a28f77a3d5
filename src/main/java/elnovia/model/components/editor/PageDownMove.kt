/*
 * Moves the caret down by one page, meaning the viewport height in lines, through jumpLines.
 */
package elnovia.model.components.editor

import andel.editor.Caret
import andel.editor.EditorLayout
import andel.text.Text
import elnovia.ui.components.editor.IEditorViewport
import elnovia.ui.components.editor.viewportHeightInLines

internal object PageDownMove : (Caret, Boolean, Text, EditorLayout, IEditorViewport?) -> Caret {
    override fun invoke(
        caret: Caret,
        expandSelection: Boolean,
        text: Text,
        layout: EditorLayout,
        viewport: IEditorViewport?,
    ): Caret {
        // Unlike DownMove, this needs a non-null viewport, because the page size comes from its
        // height.
        val pageSize = viewportHeightInLines(viewport!!)
        return jumpLines(pageSize, caret, expandSelection, text, layout, viewport)
    }
}
