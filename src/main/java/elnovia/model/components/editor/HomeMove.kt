package elnovia.model.components.editor

import andel.editor.Caret
import andel.editor.EditorLayout
import andel.indentOfLine
import andel.text.Text

internal object HomeMove : (Caret, Boolean, Text, EditorLayout) -> Caret {
    override fun invoke(caret: Caret, expandSelection: Boolean, text: Text, layout: EditorLayout): Caret {
        val offset = caret.offset
        val lLineStart = layout.linesCache.line(offset).from // layout line start
        val tLineStart = text.lineAtCharOffset(offset).fromChar // textual (start of current line)
        val textView = text.view()
        val indent = textView.indentOfLine(textView.lineAt(tLineStart.toInt()))
        // Example with line start 10 and indent 4: offset 20 goes to 14, offset 12 goes to 10,
        // offset 10 goes to 14.
        val newOffset =
            when {
                // layout and text lines start together, caret is past the indentation: jump to the end of the indentation
                lLineStart == tLineStart && offset > tLineStart + indent -> tLineStart + indent
                // Caret inside the indentation but not at the line start: go to the text line
                // start.
                lLineStart == tLineStart && offset <= tLineStart + indent && offset > tLineStart -> tLineStart
                // Already at the text line start: go to the end of the indentation, so repeated
                // Home toggles.
                lLineStart == tLineStart && offset == tLineStart -> tLineStart + indent
                // layout line starts elsewhere than the text line: go to the layout line start, further Home will be handled with different branch in next move
                lLineStart != tLineStart && offset > lLineStart -> lLineStart
                // caret is at the layout line start, which differs from the text line start: go to the text line's indentation
                lLineStart != tLineStart && offset == lLineStart -> tLineStart + indent
                else ->
                    error(
                        "unreachable: caretLine.from=$lLineStart, rawLine.fromChar=$tLineStart, offset=$offset, indent=$indent",
                    )
            }
        return caret.move(caret.position.move(newOffset, expandSelection))
    }
}
