/*
 * Moves the caret to the end of its line, switching between the last non-whitespace character and
 * the full line end on repeated presses. It compares the raw text line with the layout line from
 * linesCache, so on a wrapped line the target stays inside the visual line.
 */
package elnovia.model.components.editor

import andel.editor.Caret
import andel.editor.EditorLayout
import andel.text.Direction
import andel.text.Text
import andel.text.charSequence
import andel.text.codepoints

internal object EndMove : (Caret, Boolean, Text, EditorLayout) -> Caret {
    override fun invoke(caret: Caret, expandSelection: Boolean, text: Text, layout: EditorLayout): Caret {
        val offset = caret.offset
        val rawLine = text.lineAtCharOffset(offset, allowEmptyLine = false)
        val rawLineTo = rawLine.toChar
        val caretLine = layout.linesCache.line(offset)
        val caretLineTo = caretLine.to.coerceAtMost(text.charsCount())
        // The text line end is used when both lines end together or the caret already sits at the
        // layout end's last position; otherwise the target is one before the layout end, e.g.
        // layout end 40, text end 90, offset 10 gives 39.
        val lineToPos =
            if (caretLineTo == rawLineTo || offset >= caretLineTo - 1) {
                rawLineTo
            } else {
                caretLineTo - 1
            }
        val textView = text.view()
        // walk backwards over trailing whitespace, staying within the layout line
        val cursor = textView.charSequence().codepoints(lineToPos.toInt(), Direction.BACKWARD)
        var lastNonWhitespaceSymbolPos = lineToPos
        while (lastNonWhitespaceSymbolPos > caretLine.from && cursor.hasNext()) {
            val codepoint = cursor.next()
            if (!Character.isWhitespace(codepoint.codepoint)) {
                break
            }
            lastNonWhitespaceSymbolPos -= codepoint.charCount
        }
        // The trimmed end wins unless the caret lies between it and lineToPos, so pressing again
        // from the trimmed end reaches lineToPos and pressing at lineToPos returns.
        val newOffset =
            if (offset == lineToPos || offset < lastNonWhitespaceSymbolPos) {
                lastNonWhitespaceSymbolPos
            } else {
                lineToPos
            }
        return caret.move(caret.position.move(newOffset, expandSelection))
    }
}
