package elnovia.model.components.editor

import andel.editor.CaretPosition
import andel.editor.MutableEditor
import andel.editor.setCarets
import andel.lines.Line
import andel.text.Text
import andel.text.TextRange

import elnovia.ui.components.editor.IEditorViewport

/**
 * Maps each line of a rectangular selection to one caret between the left and right visual
 * columns.
 */
private class RectangleCaretPositions(
  private val editor: MutableEditor,
  private val text: Text,
  private val left: Float,
  private val viewport: IEditorViewport,
  private val right: Float,
  private val leftToRight: Boolean,
) : (Line) -> CaretPosition {

  override fun invoke(line: Line): CaretPosition {
    val range = TextRange(line.from, line.to)
    val from = vColToOffset(editor.layout, text, range, left, viewport)
    val to = vColToOffset(editor.layout, text, range, right, viewport)
    // The caret sits on the right edge when leftToRight, else the left one.
    return CaretPosition(if (leftToRight) to else from, from, to)
  }
}

/**
 * Selects the rectangle between the layout lines of [start] and [end] and the visual columns [startVCol] and
 * [endVCol], from where a drag started to where it is: one caret a line, on the side the drag went to.
 */
fun MutableEditor.selectRectangle(start: Long, startVCol: Float, end: Long, endVCol: Float, viewport: IEditorViewport) {
  val lines = layout.linesCache
  val top = lines.line(minOf(start, end))
  val positions = RectangleCaretPositions(this, document.text, minOf(startVCol, endVCol), viewport, maxOf(startVCol, endVCol), endVCol >= startVCol)
  setCarets(
    generateSequence(top) { if (it.lineIdx + 1 < lines.linesCount()) lines.lineAt(it.lineIdx + 1) else null }
      .takeWhile(notBelowBottomLine(lines.line(maxOf(start, end))))
      .map(positions)
      .toList(),
  )
}
