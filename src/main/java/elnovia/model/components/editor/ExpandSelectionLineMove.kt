/*
 * Selects the span that covers both the caret's text line and its layout line: from is the smaller
 * start and to is the larger end, capped at charsCount. The caret offset and vCol are kept, and
 * expandSelection is ignored.
 */
package elnovia.model.components.editor

import andel.editor.Caret
import andel.editor.CaretPosition
import andel.editor.EditorLayout
import andel.text.Text
import kotlin.math.max
import kotlin.math.min

internal object ExpandSelectionLineMove : (Caret, Boolean, Text, EditorLayout) -> Caret {
    override fun invoke(caret: Caret, expandSelection: Boolean, text: Text, layout: EditorLayout): Caret {
        val caretOffset = caret.position.offset
        val nPhysicalLine = text.view().lineAt(caretOffset.toInt())
        val rawLine = text.line(nPhysicalLine, true)
        val caretLine = layout.linesCache.line(caretOffset)
        val from = min(rawLine.fromChar, caretLine.from)
        val to = max(rawLine.toChar, caretLine.to).coerceAtMost(text.charsCount())
        return caret.move(CaretPosition(caretOffset, from, to), caret.vCol)
    }
}
