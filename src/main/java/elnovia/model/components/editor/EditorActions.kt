package elnovia.model.components.editor

import andel.editor.Caret
import andel.editor.CaretPosition
import andel.editor.EditorCommandType
import andel.editor.EditorLayout
import andel.editor.MutableEditor
import andel.editor.carets
import andel.editor.moveCarets
import andel.text.Text
import andel.text.TextRange
import elnovia.ui.components.editor.IEditorViewport
import java.text.BreakIterator

/** Replaces the selection of every caret with [text] and puts the caret after it, as one undoable command. */
fun MutableEditor.typeIn(text: CharSequence) {
  val s = text.toString()
  command(EditorCommandType.EDIT) {
    // right to left, so that the offsets of the carets not yet handled stay valid
    for (caret in carets.asReversed()) {
      val selection = caret.selection
      document.edit(document.text.replaceOperation(selection.start, selection.end, s))
      moveCarets(listOf(caret.move(CaretPosition(selection.start + s.length))))
    }
  }
}

/** Moves every caret by [move] in one navigation command; a null result leaves its caret, carets that meet merge. */
fun MutableEditor.navigateAllCarets(move: (Caret, Boolean, Text, EditorLayout) -> Caret?, expandSelection: Boolean = false) =
  navigateAllCarets(NavigateAllCaretsMove(move, expandSelection, this))

fun MutableEditor.navigateAllCarets(
  move: (Caret, Boolean, Boolean, Text, EditorLayout) -> Caret?,
  honorCamelHumps: Boolean,
  expandSelection: Boolean = false,
) = navigateAllCarets(NavigateAllCaretsHonorMove(move, honorCamelHumps, expandSelection, this))

fun MutableEditor.navigateAllCarets(
  move: (Caret, Boolean, Text, EditorLayout, IEditorViewport?) -> Caret?,
  viewport: IEditorViewport?,
  expandSelection: Boolean = false,
) = navigateAllCarets(NavigateAllCaretsViewportMove(move, expandSelection, this, viewport))

private fun MutableEditor.navigateAllCarets(move: (Caret) -> Caret?) {
  command(EditorCommandType.NAVIGATION) { moveCarets(carets.mapNotNull(move)) }
}

val selectAll: (Caret, Boolean, Text, EditorLayout) -> Caret = SelectAllCaretMove

/** The caret [delta] layout lines down (up when negative), at its visual column; the first and last lines bound it. */
fun jumpLines(delta: Int, caret: Caret, expandSelection: Boolean, text: Text, layout: EditorLayout, viewport: IEditorViewport?): Caret {
  val lines = layout.linesCache
  val line = lines.line(caret.offset)
  val target = lines.lineAt((line.lineIdx + delta).coerceIn(0, lines.linesCount() - 1))
  return jump(caret, expandSelection, text, layout, line.from, TextRange(target.from, target.to))
}

/** Like [jumpLines], by text lines: soft wraps do not count. */
fun jumpHardLines(delta: Int, caret: Caret, expandSelection: Boolean, text: Text, layout: EditorLayout, viewport: IEditorViewport?): Caret {
  val n = text.lineNumber(caret.offset)
  val target = text.line((n + delta).coerceIn(0, text.linesCount() - 1), true)
  return jump(caret, expandSelection, text, layout, text.line(n, false).fromChar, TextRange(target.fromChar, target.toChar))
}

/** The caret moved into [target], keeping its visual column, counted from [lineStart] when the caret has none yet. */
private fun jump(caret: Caret, expandSelection: Boolean, text: Text, layout: EditorLayout, lineStart: Long, target: TextRange): Caret {
  val vCol = caret.vCol ?: columns(text, layout, lineStart, caret.offset)
  return caret.move(caret.position.move(offsetAtColumn(text, layout, target, vCol), expandSelection), vCol)
}

/** The start of the grapheme cluster before [offset]; null at the start of the text. */
fun previousGraphemeCluster(text: Text, offset: Long): Long? =
  clusters(text).preceding(offset.toInt()).takeIf { it != BreakIterator.DONE }?.toLong()

/** The end of the grapheme cluster after [offset]; null at the end of the text. */
fun nextGraphemeCluster(text: Text, offset: Long): Long? =
  clusters(text).following(offset.toInt()).takeIf { it != BreakIterator.DONE }?.toLong()

private fun clusters(text: Text) = BreakIterator.getCharacterInstance().apply { setText(text.charSequence().toString()) }

/** An [offset] inside a collapsed fold goes to the fold's start when [backward], else to its end. */
fun adjustByFolding(layout: EditorLayout, offset: Long, backward: Boolean): Long {
  val fold = layout.folds.query(offset, offset).firstOrNull { offset > it.from && offset < it.to } ?: return offset
  return if (backward) fold.from else fold.to
}

/** The caret offset of layout line [range] nearest to the visual column [vCol]. */
fun vColToOffset(layout: EditorLayout, text: Text, range: TextRange, vCol: Float, viewport: IEditorViewport): Long =
  offsetAtColumn(text, layout, range, vCol)

/** The offset after the code point, or the collapsed fold, at [offset]. */
private fun step(text: Text, layout: EditorLayout, offset: Long): Long =
  layout.folds.query(offset, offset).firstOrNull { it.from == offset && it.to > offset }?.to
    ?: (offset + Character.charCount(Character.codePointAt(text.charSequence(), offset.toInt())))

/** The visual columns from [from] until [to]: one a code point, one a collapsed fold. */
private fun columns(text: Text, layout: EditorLayout, from: Long, to: Long): Float {
  var col = 0f
  var i = from
  while (i < to) {
    i = step(text, layout, i)
    col++
  }
  return col
}

/**
 * The caret offset in [range] nearest to column [vCol]. A caret stays before a line break, and before the last
 * character of a line that a soft wrap ends, so it remains on the line.
 */
private fun offsetAtColumn(text: Text, layout: EditorLayout, range: TextRange, vCol: Float): Long {
  val last = if (range.end >= text.charsCount()) text.charsCount() else range.end - 1
  var i = range.start
  var col = 0f
  while (i < last && vCol >= col + 0.5f) {
    i = step(text, layout, i)
    col++
  }
  return i.coerceAtMost(last)
}
