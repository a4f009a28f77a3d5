/*
 * Tests the editor model through mutate blocks, each returning a new state built from the old one:
 * edits rebase carets, anchors, folds and captured offsets, undo and redo take whole commands back
 * and forth, and layout lines follow folds and soft wraps.
 */
package andel

import andel.editor.AnchorLifetime
import andel.editor.CaretPosition
import andel.editor.EditorCommandType
import andel.editor.clear
import andel.editor.deleteRanges
import andel.editor.moveCarets
import andel.editor.mutate
import andel.editor.primaryCaret
import andel.editor.setCarets
import andel.editor.simpleEditor
import andel.intervals.Interval
import andel.intervals.Intervals
import andel.lines.Fold
import andel.lines.LinesCache
import andel.lines.SoftWrapBuilder
import andel.operation.Operation
import andel.text.Text
import andel.text.TextRange
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertNull
import org.junit.jupiter.api.Test

class EditorModelTest {
  private fun editor(s: String) = simpleEditor(Text.makeText(s))

  @Test
  fun `edits move carets, anchors and intervals, and undo takes a command back`() {
    var anchors = emptyList<andel.editor.AnchorId>()
    val fold = Fold()
    val start = editor("hello world").let {
      // Adds one fold over offsets 6 to 11, the word "world", to check that folds move with edits.
      it.copy(editorLayout = it.editorLayout.copy(folds = Intervals.fromIntervals(listOf(Interval(1L, 6, 11, false, false, fold)))))
    }
    val typed = mutate(start) {
      setCarets(listOf(CaretPosition(5), CaretPosition(11, 6, 11)))
      anchors = listOf(document.createAnchor(0, AnchorLifetime.DOCUMENT), document.createAnchor(6, AnchorLifetime.DOCUMENT))
      command(EditorCommandType.EDIT) {
        // A same-length replacement, h to J, so nothing after it shifts; only the comma insertion
        // below moves later positions, by one.
        document.edit(document.text.replaceOperation(0, 1, "J"))
        // The last argument is the text's current length, 11 here.
        document.edit(Operation.insertAt(5, ",", document.text.charsCount()))
      }
    }
    assertEquals("Jello, world", typed.document.text.toString())
    // a caret at an insertion point stays before the inserted text
    assertEquals(listOf(CaretPosition(5), CaretPosition(12, 7, 12)), typed.multiCaret.carets.map { it.position })
    // Anchor 6 moves past the comma to 7, while anchor 0 stays put despite the replacement at 0.
    assertEquals(listOf(0L, 7L), anchors.map { typed.document.anchors[it] })
    assertEquals(7L to 12L, typed.editorLayout.folds.intervals.single().let { it.from to it.to })

    val undone = mutate(typed) { undo() }
    assertEquals("hello world", undone.document.text.toString())
    // One undo takes back the whole EDIT command, both operations together.
    assertEquals(listOf(5L, 11L), undone.multiCaret.carets.map { it.offset })
    val redone = mutate(undone) { redo() }
    assertEquals(typed.document.text, redone.document.text)
    assertEquals(typed.multiCaret, redone.multiCaret)
    // a new edit drops what redo could make again
    mutate(undone) { clear(); assertFalse(redo()) }
  }

  @Test
  fun `captured offsets rebase through later edits unless their text is gone`() {
    val s0 = editor("abcdef")
    val captured = s0.document.captureOffset(3)
    val s1 = mutate(s0) { document.edit(Operation.insertAt(0, "xx", 6)) }
    // Offset 3 lies between c and d; the two characters inserted before it move it to 5.
    assertEquals(5L, captured.rebaseOrNull(s1.document))
    // In xxabcdef these ranges remove the first x and cd; offset 5 lay inside the deleted 4 to 6.
    val s2 = mutate(s1) { document.deleteRanges(listOf(TextRange(0, 1), TextRange(4, 6))) }
    assertEquals("xabef", s2.document.text.toString())
    assertNull(captured.rebaseOrNull(s2.document))
  }

  @Test
  fun `carets that meet merge and a selection grows from its anchor`() {
    val moved = mutate(editor("one two three")) {
      setCarets(listOf(CaretPosition(2), CaretPosition(6)))
      val (a, b) = multiCaret.carets
      // The moves take absolute offsets: the first caret goes to 7, selecting from its anchor 2,
      // and the second to 4, which falls inside 2 to 7, so the two merge.
      moveCarets(listOf(a.move(a.position.move(7, expandSelection = true)), b.move(b.position.move(4, expandSelection = false))))
    }
    val caret = moved.multiCaret.carets.single()
    assertEquals(CaretPosition(7, 2, 7), caret.position)
    // Moving to 1 keeps anchor 2, so the selection becomes 1 to 2 rather than 1 to 7.
    assertEquals(CaretPosition(1, 1, 2), caret.position.move(1, expandSelection = true))
    // an edit inside a selection keeps the caret at its end
    assertEquals(CaretPosition(5, 2, 5), mutate(moved) { document.deleteRanges(listOf(TextRange(3, 5))) }.multiCaret.primaryCaret.position)
  }

  @Test
  fun `layout lines join across collapsed folds and wrap at the width`() {
    val text = Text.makeText("abcdef\ngh\nij")
    // The text has abcdef\n at 0 to 7, gh\n at 7 to 10 and ij at 10 to 12; this fold over 8 to 11
    // hides h\n and i, joining the last two lines.
    val folds = Intervals.fromIntervals(listOf(Interval(0L, 8, 11, false, false, Fold())))
    val cache = LinesCache.fromText(text, Intervals.empty(), Intervals.empty(), { 0f }, folds, { 0f }, SoftWrapBuilder())
    assertEquals(listOf(0L to 7L, 7L to 12L), (0L until cache.linesCount()).map { cache.lineAt(it).let { l -> l.from to l.to } })
    val wrapped = LinesCache.fromText(text, Intervals.empty(), Intervals.empty(), { 0f }, Intervals.empty(), { 0f },
      cache.softWrapBuilder.clone(32f, 8f))
    // With no folds and wrapping at 32f and 8f, rows hold at most four characters: abcd, ef\n,
    // gh\n and ij start at 0, 4, 7 and 10.
    assertEquals(listOf(0L, 4L, 7L, 10L), (0L until wrapped.linesCount()).map { wrapped.lineAt(it).from })
    // Offset 6, the first line's newline, belongs to the row starting at 4.
    assertEquals(4L, wrapped.line(6).from)
    assertFalse(wrapped.softWrapBuilder.wrappingChanged(35f, 8f))
  }

  @Test
  fun `a dropping interval set loses an interval whose text is deleted`() {
    val op = Operation.deleteAt(1, "bc", 4)
    val keep = Intervals.fromIntervals(listOf(Interval(0L, 1, 3, true, true, "x")))
    // Deleting bc over 1 to 3 leaves the interval empty at 1, and the plain set still keeps it.
    assertEquals(1L to 1L, keep.edit(op).intervals.single().let { it.from to it.to })
    assertEquals(emptyList<Any>(), Intervals.droppingCollapsed().fromIntervals(keep.intervals).edit(op).intervals)
    // a closed right end takes in what is typed there
    assertEquals(1L to 5L, keep.edit(Operation.insertAt(3, "yy", 4)).intervals.single().let { it.from to it.to })
  }
}
