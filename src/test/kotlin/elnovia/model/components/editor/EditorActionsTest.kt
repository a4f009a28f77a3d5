/*
 * Exercises the multi-caret editor model. Each test builds a SimpleEditorState from a string,
 * changes it inside mutate by typing, undo, caret moves, folds or rectangle selection, and then
 * compares the text and the caret positions. The go helpers apply a move function to every caret
 * through navigateAllCarets. The viewport overload also passes the fixed viewport, which page
 * moves need. The expected values read CaretPosition as an offset followed by the selection start
 * and end.
 */
package elnovia.model.components.editor

import andel.editor.Caret
import andel.editor.CaretPosition
import andel.editor.EditorLayout
import andel.editor.SimpleEditorState
import andel.editor.mutate
import andel.editor.setCarets
import andel.editor.simpleEditor
import andel.intervals.Interval
import andel.intervals.Intervals
import andel.lines.Fold
import andel.lines.LinesCache
import andel.lines.SoftWrapBuilder
import andel.text.Text
import androidx.compose.ui.unit.dp
import elnovia.model.components.TextInputData
import elnovia.ui.components.editor.IEditorViewport
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Test

class EditorActionsTest {
  private val viewport = object : IEditorViewport {
    override val lineHeight = 20.dp
    override val height = 70.dp
  }

  /**
   * With no carets given, the editor keeps the caret that simpleEditor starts with.
   */
  private fun editor(s: String, vararg carets: CaretPosition) =
    mutate(simpleEditor(Text.makeText(s))) { if (carets.isNotEmpty()) setCarets(carets.toList()) }

  private fun SimpleEditorState.positions() = multiCaret.carets.map { it.position }

  private fun SimpleEditorState.go(move: (Caret, Boolean, Text, EditorLayout) -> Caret, expand: Boolean = false) =
    mutate(this) { navigateAllCarets(move, expand) }

  /**
   * This overload is chosen for moves whose function also takes an IEditorViewport.
   */
  private fun SimpleEditorState.go(move: (Caret, Boolean, Text, EditorLayout, IEditorViewport?) -> Caret, expand: Boolean = false) =
    mutate(this) { navigateAllCarets(move, viewport, expand) }

  @Test
  fun `typing replaces the selection of every caret in one undoable command`() {
    // The first caret's selection 0..2 is replaced, giving "X cd", which shifts the second caret
    // from 5 to 4; the X typed there ends the text at "X cdX" with that caret at 5.
    val typed = mutate(editor("ab cd", CaretPosition(2, 0, 2), CaretPosition(5))) { typeIn("X") }
    assertEquals("X cdX", typed.document.text.toString())
    assertEquals(listOf(CaretPosition(1), CaretPosition(5)), typed.positions())
    // A single undo restores both the text and both original selections, so typing at every caret
    // was recorded as one command.
    val undone = mutate(typed) { undo() }
    assertEquals("ab cd", undone.document.text.toString())
    assertEquals(listOf(CaretPosition(2, 0, 2), CaretPosition(5)), undone.positions())
    assertEquals("new", TextInputData(editor("old text"), 1, 1).selectAll().typeIn("new").content)
  }

  @Test
  fun `left and right step over grapheme clusters and folds, collapse or extend the selection`() {
    // Six UTF-16 units: a, then e with a combining mark (two units), then a surrogate pair (two
    // units), then b. Each Right or Left step crosses a whole cluster and stops at the ends, which
    // gives 1, 3, 5, 6, 6 going right and 5, 3, 1, 0, 0 going left.
    var e = editor("ae\u0301\uD83D\uDE00b")
    val rights = (1..5).map { e = e.go(RightCaretMove); e.positions().single().offset }
    assertEquals(listOf(1L, 3L, 5L, 6L, 6L), rights)
    val lefts = (1..5).map { e = e.go(LeftMove); e.positions().single().offset }
    assertEquals(listOf(5L, 3L, 1L, 0L, 0L), lefts)
    // Extending from 1 across the two-unit cluster leaves the caret at 3 with the selection 1..3.
    assertEquals(listOf(CaretPosition(3, 1, 3)), editor("ae\u0301b", CaretPosition(1)).go(RightCaretMove, true).positions())
    // A non-extending move over a selection only collapses it: Left lands on its start, 1, and
    // Right on its end, 3, without stepping further.
    assertEquals(listOf(CaretPosition(1)), editor("abc", CaretPosition(3, 1, 3)).go(LeftMove).positions())
    assertEquals(listOf(CaretPosition(3)), editor("abc", CaretPosition(3, 1, 3)).go(RightCaretMove).positions())
    // The fold covers offsets 1..5, the "(bc)" part. Right goes 0 to 1, then jumps over the fold
    // to 5, and Left from 5 jumps back to 1.
    val folded = editor("a(bc)d").let {
      it.copy(editorLayout = it.editorLayout.copy(folds = Intervals.fromIntervals(listOf(Interval(1L, 1, 5, false, false, Fold())))))
    }
    assertEquals(5L, folded.go(RightCaretMove).go(RightCaretMove).positions().single().offset)
    assertEquals(1L, mutate(folded) { setCarets(listOf(CaretPosition(5))) }.go(LeftMove).positions().single().offset)
  }

  @Test
  fun `folding over a caret moves it to the fold's start`() {
    // Offset 4 lies inside the fold 1..5, so setting the fold pulls the caret back to 1.
    val folded = mutate(editor("ab\ncd", CaretPosition(4))) { setFolds(Intervals.fromIntervals(listOf(Interval(1L, 1, 5, false, false, Fold())))) }
    assertEquals(listOf(CaretPosition(1)), folded.positions())
  }

  @Test
  fun `up and down keep the visual column and stop at the first and last lines, by layout or text lines`() {
    // Lines start at 0, 6 and 9, and the caret is at column 4 of "hello". Down clamps to the end
    // of "hi" (8), yet the next Down returns to column 4 of "world" (13). Moving back up from 8
    // restores offset 4.
    val e = editor("hello\nhi\nworld", CaretPosition(4))
    val down = e.go(DownMove)
    assertEquals(8L, down.positions().single().offset)
    assertEquals(13L, down.go(DownMove).positions().single().offset)
    assertEquals(13L, down.go(DownMove).go(DownMove).go(DownMove).positions().single().offset)
    assertEquals(4L, down.go(UpCaretMove).positions().single().offset)
    assertEquals(4L, e.go(UpCaretMove).positions().single().offset)
    assertEquals(listOf(CaretPosition(8, 4, 8)), e.go(DownMove, true).positions())

    val text = Text.makeText("abcdef\nxy")
    val wrapped = editor("abcdef\nxy", CaretPosition(1)).let {
      // The soft wrap splits "abcdef" into two visual lines of three characters. DownMove from
      // offset 1 lands at 4 on the wrapped part, while the hard moves go by text lines, to column
      // 1 of "xy" at offset 8 and back to 1.
      val lines = LinesCache.fromText(text, Intervals.empty(), Intervals.empty(), { 0f }, Intervals.empty(), { 0f }, SoftWrapBuilder(3f, 1f))
      it.copy(editorLayout = it.editorLayout.copy(linesCache = lines))
    }
    assertEquals(4L, wrapped.go(DownMove).positions().single().offset)
    assertEquals(8L, wrapped.go(DownHardMove).positions().single().offset)
    assertEquals(1L, wrapped.go(DownHardMove).go(UpHardCaretMove).positions().single().offset)
  }

  @Test
  fun `home, end, page and document moves, select all, and carets that meet merge`() {
    // Home alternates between the first non-blank character (2) and the line start (0). End first
    // stops after the last non-blank character (4), then goes to the line end (6).
    var e = editor("  ab  \nx", CaretPosition(4))
    val homes = (1..3).map { e = e.go(HomeMove); e.positions().single().offset }
    assertEquals(listOf(2L, 0L, 2L), homes)
    val ends = (1..2).map { e = e.go(EndMove); e.positions().single().offset }
    assertEquals(listOf(4L, 6L), ends)
    // The line selection covers 0..7, the newline included, and leaves the caret offset at 4.
    assertEquals(listOf(CaretPosition(4, 0, 7)), editor("  ab  \nx", CaretPosition(4)).go(ExpandSelectionLineMove).positions())

    // The digits joined by newlines make a text of 19 characters, in which line i starts at offset
    // 2i.
    val pages = editor((0..9).joinToString("\n"), CaretPosition(2))
    assertEquals(8L, pages.go(PageDownMove).positions().single().offset)
    assertEquals(0L, pages.go(PageUpMove).positions().single().offset)
    assertEquals(listOf(CaretPosition(19, 2, 19)), pages.go(DocumentEndMove, true).positions())
    assertEquals(listOf(CaretPosition(0, 0, 2)), pages.go(DocumentStartMove, true).positions())
    // selectAll spans 0..19 but keeps the caret offset at 2.
    assertEquals(listOf(CaretPosition(2, 0, 19)), pages.go(selectAll).positions())
    // Both carets reach offset 0 and merge into one.
    assertEquals(listOf(CaretPosition(0)), editor("abc", CaretPosition(1), CaretPosition(2)).go(DocumentStartMove).positions())
  }

  @Test
  fun `a rectangle selection puts one caret on each line between two columns`() {
    // Each line gets the columns 1..3 with the caret at column 1. The middle line "x" is too short
    // for them, so it gets a bare caret at its end, offset 6.
    val e = mutate(editor("abcd\nx\nabcd")) { selectRectangle(9, 3f, 1, 1f, viewport) }
    assertEquals(listOf(CaretPosition(1, 1, 3), CaretPosition(6), CaretPosition(8, 8, 10)), e.positions())
    // Here the carets sit at column 2 of each line and select back to column 0.
    val rightward = mutate(editor("abcd\nabcd")) { selectRectangle(0, 0f, 6, 2f, viewport) }
    assertEquals(listOf(CaretPosition(2, 0, 2), CaretPosition(7, 5, 7)), rightward.positions())
  }
}
