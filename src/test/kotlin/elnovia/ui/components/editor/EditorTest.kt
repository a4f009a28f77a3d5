/*
 * Tests the editor end to end by building content in an EditorUi headless window, sending it
 * mouse, keyboard and input-method events, then checking the document and carets read from the
 * editor's state cell or pixels of the drawn bitmap. The editor helper and most tests assign the
 * shared fields cell, lineHeight and charWidth while the content composes, so they hold values
 * only after the EditorUi is built and always belong to the last window made. Since EditorUi
 * provides density 1, one dp is one pixel, and expected coordinates are computed from these
 * metrics rather than fixed numbers.
 */
package elnovia.ui.components.editor

import andel.editor.SimpleEditorState
import andel.editor.simpleEditor
import andel.text.Text
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.size
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import elnovia.StateCell
import elnovia.readNonReactive
import elnovia.state
import andel.lines.Inlay
import andel.lines.Interline
import andel.lines.Postline
import elnovia.model.Propagate
import fleet.compose.foundation.input.InputEvent
import kotlin.math.ceil
import kotlin.math.roundToInt
import elnovia.ui.core.testDataValue
import elnovia.windowManagement.extensions.AccessibilityNodeCapabilities
import andel.CapturedOffset
import andel.captureOffset
import elnovia.model.components.editor.HoverableKind
import andel.editor.mutate
import andel.lines.Fold
import andel.intervals.Interval
import andel.intervals.Intervals
import elnovia.model.ThemeKey
import elnovia.model.components.editor.SemanticMarkup
import elnovia.model.components.editor.TextAttributesKey
import elnovia.remember
import elnovia.ui.components.focusTargetScope
import fleet.compose.theme.theme
import androidx.compose.runtime.CompositionLocalProvider
import elnovia.ui.components.scroll
import elnovia.ui.core.ScrollState
import elnovia.windowManagement.api.ElementState
import elnovia.windowManagement.extensions.BaseWindow
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test

class EditorTest {
  /**
   * Assigned inside each test's content, so text, carets and direct updates always reach the
   * editor of the window built last.
   */
  private lateinit var cell: StateCell<SimpleEditorState>
  /**
   * Font metrics captured during composition; for example, the third line occupies rows 2 *
   * lineHeight.px until 3 * lineHeight.px, and column n starts near n * charWidth.
   */
  private var lineHeight = 0.dp
  private var charWidth = 0f

  /**
   * Stacks the editor above a 10 dp red box, so the first red row in a pixel column shows where
   * the editor's laid out height ends; lineNumbers adds a gutter.
   */
  private fun editor(text: String, lineNumbers: Boolean = false) = EditorUi {
    Column {
      cell = state { simpleEditor(Text.makeText(text), lineNumbers) }
      lineHeight = editorLineHeight()
      charWidth = paragraphMonospacedEditorFontMetrics().charWidth
      simpleEditorView(cell)
      Box(Modifier.size(10.dp).background(Color.Red))
    }
  }

  /**
   * Reads the cell without subscribing, so it can be called from test code outside composition
   * once an event's update has run.
   */
  private val text get() = cell.readNonReactive().document.text.toString()
  /**
   * Each caret becomes (offset, selectionStart, selectionEnd); a caret without a selection has all
   * three equal, which is what caretsAt builds for comparison.
   */
  private val carets get() = cell.readNonReactive().multiCaret.carets.map { it.position.run { Triple(offset, selectionStart, selectionEnd) } }
  private fun caretsAt(vararg offsets: Long) = offsets.map { Triple(it, it, it) }
  /**
   * Truncates the dp value to a whole pixel count; 16.7.dp gives 16.
   */
  private val Dp.px get() = value.toInt()

  /** The first row at [x] whose pixel [test] accepts. */
  private fun EditorUi.firstRow(x: Int, test: (Color) -> Boolean) = (0 until 200).first { test(pixel(x, it)) }
  /**
   * True when some pixel in the rectangle has a red channel below 0.5; the white background and
   * the pure red marker box both have full red, so this detects glyphs and other dark marks.
   */
  private fun EditorUi.inked(xs: IntRange, ys: IntRange) = xs.any { x -> ys.any { y -> pixel(x, y).red < 0.5f } }

  @Test
  fun `a simple editor draws its lines, line numbers when asked, and takes their height`() {
    editor("ab\ncd\nef", lineNumbers = true).use { ui ->
      ui.draw()
      // Three lines of lineHeight each sit above the box, so its top row is 3 * lineHeight.px.
      assertEquals(3 * lineHeight.px, ui.firstRow(2) { it == Color.Red }, "the box below starts after three lines")
      // The first line number drawn in the gutter inks the leftmost 16 pixels of the first line.
      assertTrue(ui.inked(0..15, 0 until lineHeight.px), "a line number in the gutter")
      // The text is looked for at x 20 to 60, to the right of the gutter.
      assertTrue(ui.inked(20..60, 2 * lineHeight.px until 3 * lineHeight.px), "the third line's text")
    }
    editor("ab", lineNumbers = false).use { ui ->
      ui.draw()
      assertEquals(lineHeight.px, ui.firstRow(2) { it == Color.Red })
      // Without a gutter the first glyph inks the leftmost pixels.
      assertTrue(ui.inked(0..6, 0 until lineHeight.px), "the text starts at the left without a gutter")
    }
  }

  @Test
  fun `typing, deleting and Enter edit at every caret, and undo and redo step through the edits`() {
    editor("ab\ncd").use { ui ->
      ui.click(1, 2).type("x")
      assertEquals("xab\ncd", text)
      // Holding Alt makes the click add a second caret at the start of the second line instead of
      // moving the first; modifiers() then clears Alt before typing.
      ui.modifiers("Alt")
      ui.click(1, lineHeight.px + 2)
      ui.modifiers()
      ui.type("y")
      // Typing inserts at both carets, offsets 1 and 5 becoming 2 and 7.
      assertEquals("xyab\nycd", text)
      // Backspace removes the 'y' before each caret, leaving carets at 1 and 4.
      ui.key("Backspace")
      assertEquals("xab\ncd", text)
      // Delete removes the character after each caret, 'a' and 'c'.
      ui.key("Delete")
      assertEquals("xb\nd", text)
      ui.key("Enter")
      // Enter splits at offsets 1 and 3; the carets land at 2 and 5, the starts of the new lines.
      assertEquals("x\nb\n\nd", text)
      assertEquals(caretsAt(2, 5), carets)
      // Two undos revert Enter and then Delete, one key each, back to the text after Backspace.
      ui.key("Z", "ctrl").key("Z", "ctrl")
      assertEquals("xab\ncd", text)
      // Shift with Ctrl-Z redoes the Delete only, and the carets return to 1 and 3, after 'x' and
      // before 'd'.
      ui.key("Z", "ctrl", "shift")
      assertEquals("xb\nd", text)
      assertEquals(caretsAt(1, 3), carets)
    }
  }

  @Test
  fun `copy, cut and paste go through the clipboard`() {
    editor("ab\ncd").use { ui ->
      ui.click(1, 2).key("Right", "shift").key("Right", "shift").key("C", "ctrl").key("End").key("V", "ctrl")
      assertEquals("abab\ncd", text)
      // Down moves to the second line, Shift-Home selects "cd" back to its start, and Ctrl-X
      // removes it.
      ui.key("Down").key("Home", "shift").key("X", "ctrl")
      assertEquals("abab\n", text)
      // Up keeps column 0, so the cut "cd" is pasted at offset 0.
      ui.key("Up").key("V", "ctrl")
      assertEquals("cdabab\n", text)
    }
  }

  @Test
  fun `a selection in the focused editor becomes the system's selection`() {
    editor("ab\ncd").use { ui ->
      ui.click(1, 2).key("Right", "shift").key("Down", "shift")
      assertEquals("ab\nc", editorSystemSelection?.getData(java.awt.datatransfer.DataFlavor.stringFlavor))
    }
  }

  @Test
  fun `a selection over lines fills each line to the end of its text`() {
    editor("xx\nxx\nxx").use { ui ->
      ui.click(charWidth.toInt() + 1, 2).key("Down", "shift").key("Down", "shift").draw()
      // Column 0 of the middle line lies inside the selection, so its colour is the selection's
      // colour.
      val selected = ui.pixel(1, lineHeight.px + 1)
      assertTrue(selected != Color.White)
      // The last pixel of the first line's second 'x' is selected, so the fill reaches the end of
      // the line's text.
      assertEquals(selected, ui.pixel((2 * charWidth).toInt() - 1, 1), "the first line up to its line break")
      assertEquals(selected, ui.pixel((2 * charWidth).toInt() - 1, lineHeight.px + 1), "the whole middle line")
    }
  }

  @Test
  fun `text an input method commits is one undo step`() {
    editor("ab").use { ui ->
      ui.click(1, 2).key("End")
      (ui.window as BaseWindow).inputMethodText("\u00e9", "", null)
      ui.update()
      assertEquals("ab\u00e9", text)
      // A single undo removes the whole committed text.
      ui.key("Z", "ctrl")
      assertEquals("ab", text)
    }
  }

  @Test
  fun `an input interceptor sees the focused editor's input first`() {
    EditorUi {
      cell = state { simpleEditor(Text.makeText("ab"), false) }
      val model = remember { simpleEditorModel(cell) }
      val data = read(cell).editorData(cell, theme)
      focusTargetScope {
        // The interceptor stops RawCharacterTyped events and lets everything else continue, so
        // Right still moves the caret while the typed 'x' never reaches the document.
        editorView(model, data.copy(inputInterceptor = { _, e, _, _, _ -> if (e is InputEvent.RawCharacterTyped) Propagate.STOP else Propagate.CONTINUE })) {}
      }
    }.use { ui ->
      ui.click(1, 2).key("Right").type("x")
      assertEquals("ab", text)
      assertEquals(caretsAt(1), carets)
    }
  }

  @Test
  fun `a double click selects a word, a triple click the line`() {
    editor("ab cd\nef").use { ui ->
      val x = (4 * charWidth).toInt()
      ui.click(x, 2).click(x, 2)
      // The second click selects the word: selection 3 to 5, caret at its end.
      assertEquals(listOf(Triple(5L, 3L, 5L)), carets)
      ui.click(x, 2)
      // A third click selects the whole first line including its line break, 0 to 6.
      assertEquals(listOf(Triple(6L, 0L, 6L)), carets)
    }
  }

  @Test
  fun `the scroll around the editor follows the caret and the wheel`() {
    lateinit var scrollState: StateCell<ScrollState>
    // A 48 px window is shorter than the ten lines, so the scroll container has room to move.
    EditorUi(side = 48) {
      cell = state { simpleEditor(Text.makeText((1..10).joinToString("\n") { "line $it" }), false) }
      lineHeight = editorLineHeight()
      scrollState = state { ScrollState.empty() }
      scroll(state = scrollState) { simpleEditorView(cell) }
    }.use { ui ->
      ui.click(1, 2).key("End", "ctrl")
      // The furthest scroll is the content height, ten lines, minus the 48 px viewport.
      val bottom = lineHeight * 10 - 48.dp
      assertEquals(bottom, scrollState.readNonReactive().position.y, "the last line at the bottom")
      ui.key("Up")
      // The caret on the ninth line is still visible at that position, so the scroll stays.
      assertEquals(bottom, scrollState.readNonReactive().position.y, "a visible caret moves no view")
      ui.key("Home", "ctrl")
      assertEquals(0.dp, scrollState.readNonReactive().position.y)
      // Positive wheel movement from the top scrolls down.
      ui.wheel(1.0)
      assertTrue(scrollState.readNonReactive().position.y > 0.dp, "the wheel scrolls the editor")
    }
  }

  @Test
  fun `Page Down and Page Up move the caret by the lines in view`() {
    EditorUi(side = 48) {
      cell = state { simpleEditor(Text.makeText((1..10).joinToString("\n") { "line $it" }), false) }
      lineHeight = editorLineHeight()
      scroll { simpleEditorView(cell) }
    }.use { ui ->
      val line = { cell.readNonReactive().run { document.text.lineNumber(multiCaret.primaryCaret.offset) } }
      // Whole lines fitting in the 48 px viewport; with a 16 px line this is 3.
      val page = 48 / lineHeight.px
      ui.click(1, 2).key("Page Down").key("Page Down")
      assertEquals(2 * page, line())
      ui.key("Page Up")
      assertEquals(page, line())
    }
  }

  @Test
  fun `the focused editor marks the current line, its caret blinks unless blinking is off, and shows again when it moves`() {
    // The same checks run with blinking enabled and disabled through LocalCaretBlinkingEnabled.
    for (blinking in listOf(true, false)) EditorUi {
      cell = state { simpleEditor(Text.makeText("ab"), false) }
      lineHeight = editorLineHeight()
      charWidth = paragraphMonospacedEditorFontMetrics().charWidth
      CompositionLocalProvider(LocalCaretBlinkingEnabled provides blinking) { simpleEditorView(cell) }
    }.use { ui ->
      ui.click(1, 2).key("End")
      // Redraws, then samples just right of column 2 at mid-line, where the caret stands after
      // End; a dark pixel means it is drawn.
      val caretShown = { ui.draw().pixel((2 * charWidth).toInt() + 1, lineHeight.px / 2).red < 0.5f }
      assertTrue(caretShown())
      // The first line has a tinted background while the row below it, past the only line, stays
      // white.
      assertTrue(ui.pixel(1, 1) != Color.White && ui.pixel(1, lineHeight.px + 1) == Color.White, "the current line is marked")
      // Polls every 50 ms for up to 1.2 s; a blinking caret must disappear within that time and a
      // steady one never does.
      val deadline = System.currentTimeMillis() + 1200
      var hidden = false
      while (!hidden && System.currentTimeMillis() < deadline) { Thread.sleep(50); hidden = !caretShown() }
      assertEquals(blinking, hidden)
      // Home then End move the caret, which must make it visible again right away.
      if (blinking) assertTrue(ui.key("Home").key("End").let { caretShown() }, "a move shows the caret")
    }
  }

  @Test
  fun `with soft wrap the lines wrap at the editor's width, and edits keep the wrapping`() {
    // Two window widths give different wrap columns for the same 40-character line.
    for (side in listOf(200, 120)) EditorUi(side = side) {
      cell = state { simpleEditor(Text.makeText("a".repeat(40) + "\nb"), false) }
      lineHeight = editorLineHeight()
      charWidth = paragraphMonospacedEditorFontMetrics().charWidth
      simpleEditorView(cell, softWrap = true)
    }.use { ui ->
      ui.draw()
      // Whole characters fitting in the width less 2 pixels; with charWidth 8 and side 120 that is
      // 14.
      val columns = ((side - 2) / charWidth).toInt()
      // Visual lines for the 40 a's rounded up, plus one for "b"; with 14 columns, ceil(40 / 14) =
      // 3, so 4.
      val lines = (40 + columns - 1) / columns + 1
      assertEquals(lines.toLong(), cell.readNonReactive().editorLayout.linesCache.linesCount())
      // Inserting exactly one row's worth of characters adds exactly one wrapped row, since
      // ceil((40 + c) / c) = ceil(40 / c) + 1.
      ui.click(1, 2).type("a".repeat(columns))
      assertEquals(lines + 1L, cell.readNonReactive().editorLayout.linesCache.linesCount())
    }
  }

  @Test
  fun `highlighting colours the text and fills the background of each range by its attributes`() {
    // Markup with an optional text colour and an optional fill colour under a test theme key.
    fun attributes(text: Color? = null, fill: Color? = null) = SemanticMarkup(TextAttributesKey(ThemeKey("test.markup"), textColor = text, fillColor = fill))
    EditorUi {
      cell = state { simpleEditor(Text.makeText("abcdef"), false) }
      charWidth = paragraphMonospacedEditorFontMetrics().charWidth
      // Offsets 1 to 3 cover "bc" with red text; 4 to 6 cover "ef" with a yellow fill.
      val markup = Intervals.fromIntervals(listOf(
        Interval(1L, 1L, 3L, false, false, attributes(text = Color.Red)),
        Interval(2L, 4L, 6L, false, false, attributes(fill = Color.Yellow)),
      ))
      val model = remember { simpleEditorModel(cell) }
      val data = read(cell).editorData(cell, theme).copy(markup = markup)
      focusTargetScope { editorView(model, data) {} }
    }.use { ui ->
      ui.draw()
      // Shadows the class's cell with one character's width in whole pixels.
      val cell = charWidth.toInt()
      fun reddish(c: Color) = c.red > 0.6f && c.green < 0.4f && c.blue < 0.4f
      // Reddish pixels are looked for over the top 16 rows of columns 1 and 2.
      assertTrue((cell + 1 until 3 * cell).any { x -> (0 until 16).any { y -> reddish(ui.pixel(x, y)) } }, "red text")
      assertTrue((0 until cell).none { x -> (0 until 16).any { y -> reddish(ui.pixel(x, y)) } }, "the text before keeps its colour")
      assertEquals(Color.Yellow, ui.pixel(5 * cell, 1), "the filled range")
      // The middle of column 3, 'd', lies between both ranges and stays white.
      assertEquals(Color.White, ui.pixel(3 * cell + cell / 2, 1), "no fill between")
    }
  }

  @Test
  fun `a collapsed fold joins its lines behind a placeholder with a mark in the gutter, and a click on the mark expands it`() {
    editor("ab\ncd\nef", lineNumbers = true).use { ui ->
      cell.update { mutate(it) { setFolds(Intervals.fromIntervals(listOf(Interval(1L, 1L, 7L, false, false, Fold())))) } }
      ui.draw()
      assertEquals(lineHeight.px, ui.firstRow(2) { it == Color.Red }, "one line left")
      // The fold mark sits in the gutter at 1.75 characters from the left.
      val markX = (1.75f * charWidth).toInt()
      // A red channel below 0.9 means something other than the white background is drawn there.
      assertTrue(ui.pixel(markX, lineHeight.px / 2).red < 0.9f, "the fold mark")
      assertTrue(ui.inked((4 * charWidth).toInt()..(7 * charWidth).toInt(), 0 until lineHeight.px), "the placeholder after 'a'")
      // Clicking the mark expands the fold; the document is unchanged either way.
      ui.click(markX, lineHeight.px / 2).draw()
      assertEquals(3 * lineHeight.px, ui.firstRow(2) { it == Color.Red }, "the lines back")
      assertEquals("ab\ncd\nef", text)
    }
  }

  @Test
  fun `a click on a fold's placeholder puts the caret before or after the fold, not in its hidden text`() {
    editor("ab\ncd\nefghijkl").use { ui ->
      cell.update { mutate(it) { setFolds(Intervals.fromIntervals(listOf(Interval(1L, 1L, 5L, false, false, Fold())))) } }
      // Column 6 is right of the placeholder, so the caret goes to the fold's end.
      ui.click((6 * charWidth).toInt(), 2)
      assertEquals(caretsAt(5), carets, "right of the placeholder")
      // Column 2 is on the placeholder's first dot, so the caret goes to the fold's start.
      ui.click((2 * charWidth).toInt(), 2)
      assertEquals(caretsAt(1), carets, "on its first dot")
    }
  }

  @Test
  fun `the foldings' column widens the gutter and holds the fold marks`() {
    EditorUi {
      cell = state { simpleEditor(Text.makeText("ab\ncd"), true) }
      charWidth = paragraphMonospacedEditorFontMetrics().charWidth
      lineHeight = editorLineHeight()
      val data = read(cell).editorData(cell, theme)
      // FoldingsGutterWidth set to 20 dp in the editor's meta adds a dedicated fold column to the
      // gutter.
      focusTargetScope { editorView(remember { simpleEditorModel(cell) }, data.copy(meta = data.meta.mutable().also { it[FoldingsGutterWidth] = 20.dp }.persistent())) {} }
    }.use { ui ->
      cell.update { mutate(it) { setFolds(Intervals.fromIntervals(listOf(Interval(1L, 1L, 4L, false, false, Fold())))) } }
      ui.draw()
      // With three character cells of line numbers, the mark is expected 10 px into the 20 px
      // column.
      assertTrue(ui.pixel((3 * charWidth + 10).toInt(), lineHeight.px / 2).red < 0.9f, "the mark amid the column after the numbers' 3 cells")
      // The default mark position, 1.75 cells in, stays empty once the column exists.
      assertEquals(Color.White, ui.pixel((1.75f * charWidth).toInt(), lineHeight.px / 2), "none in the numbers' last cell")
    }
  }

  @Test
  fun `an editor popup shows below the line of its anchor`() {
    EditorUi {
      cell = state { simpleEditor(Text.makeText("ab\ncd"), false) }
      lineHeight = editorLineHeight()
      charWidth = paragraphMonospacedEditorFontMetrics().charWidth
      val model = remember { simpleEditorModel(cell) }
      // Offset 4 is column 1 of the second line.
      val popup = EditorPopup("completion", 4L, renderFn = { it.Box(Modifier.size(10.dp).background(Color.Red)) })
      focusTargetScope { editorView(model, read(cell).editorData(cell, theme).copy(popups = listOf(popup))) {} }
    }.use { ui ->
      ui.draw()
      val x = charWidth.toInt() + 2
      // The popup's red box starts at row 2 * lineHeight, directly under the second line, and
      // begins at the anchor's column.
      assertEquals(2 * lineHeight.px, ui.firstRow(x) { it == Color.Red }, "below the second line, at the anchor's column")
      // Left of the anchor's column the box is absent.
      assertTrue(ui.pixel(charWidth.toInt() - 2, 2 * lineHeight.px + 2) != Color.Red)
    }
  }

  /**
   * The hoverable kind of the test link.
   */
  private object Link : HoverableKind

  /**
   * Markup whose target is the offset a Ctrl-click jumps to.
   */
  private class TestLink(override val target: CapturedOffset) : HoverableMarkup {
    override val kind: HoverableKind get() = Link
    override val priority: Int get() = 1
    override fun attributesKey() = TextAttributesKey(ThemeKey("test.link"), textColor = Color.Blue)
  }

  @Test
  fun `hovering a hyperlink underlines it, and Ctrl-click goes to its target`() {
    EditorUi {
      cell = state { simpleEditor(Text.makeText("see here\nthere"), false) }
      lineHeight = editorLineHeight()
      charWidth = paragraphMonospacedEditorFontMetrics().charWidth
      val model = remember { simpleEditorModel(cell) }
      // The link covers "here", offsets 4 to 8; offset 11 is the final 'e' of "there".
      val link = Interval(1L, 4L, 8L, false, false, TestLink(cell.readNonReactive().document.captureOffset(11)))
      val data = read(cell).editorData(cell, theme).copy(markup = Intervals.fromIntervals(listOf(link)), hoverableKinds = { setOf(Link) })
      focusTargetScope { editorView(model, data) {} }
    }.use { ui ->
      val underline = { ui.draw().pixel((6 * charWidth).toInt(), lineHeight.px - 1).blue > 0.6f && ui.pixel((6 * charWidth).toInt(), lineHeight.px - 1).red < 0.4f }
      assertTrue(!underline())
      ui.move((6 * charWidth).toInt(), 4)
      assertTrue(underline(), "the hovered link is underlined")
      // Ctrl is held only for the click, which moves the single caret to the link's target.
      ui.modifiers("ctrl")
      ui.click((6 * charWidth).toInt(), 4)
      ui.modifiers()
      assertEquals(caretsAt(11), carets)
      // Moving to the second line leaves the link, so the underline goes away.
      ui.move((6 * charWidth).toInt(), lineHeight.px + 4)
      assertTrue(!underline(), "no longer hovered")
    }
  }

  @Test
  fun `the accessible text reports the text, caret and selection, and edits the editor`() {
    editor("abcd").use { ui ->
      ui.click(1, 2).key("Right").key("Right", "shift").key("Right", "shift")
      // The editor's accessible text published as test data under this key.
      val text = testDataValue(EDITOR_ACCESSIBLE_TEXT_TEST_KEY)!!
      assertEquals(4L, text.selectable.textLength)
      assertEquals(3L, text.selectable.caretPosition)
      assertEquals(1L..3L, text.selectable.selectionRange)
      assertEquals("bc", text.selectable.selectedText)
      // SetText replaces the whole document; the update applies it.
      text.editable!!.execute(AccessibilityNodeCapabilities.EditableText.SetText, "xy")
      ui.update()
      // this.text is the class property, as the local text shadows it.
      assertEquals("xy", this.text)
      assertEquals(2L, testDataValue(EDITOR_ACCESSIBLE_TEXT_TEST_KEY)!!.selectable.textLength)
    }
  }

  @Test
  fun `an inlay draws at its offset and the text after it makes room, an interline below the line of its offset, a postline after its line`() {
    EditorUi {
      cell = state { simpleEditor(Text.makeText("abcd\nef"), false) }
      lineHeight = editorLineHeight()
      charWidth = paragraphMonospacedEditorFontMetrics().charWidth
      val model = remember { simpleEditorModel(cell) }
      // An inlay at offset 2, between 'b' and 'c'.
      val inlay = Intervals.fromIntervals(listOf(Interval(0L, 2L, 2L, false, false, object : Inlay() {})))
      val data = read(cell).editorData(cell, theme).copy(inlays = inlay, renderInlay = { _, _ -> })
      // An interline at offset 1 with Overlay placement.
      val interline = Intervals.fromIntervals(listOf(Interval(0L, 1L, 1L, false, false, object : Interline() {
        override val placement get() = Placement.Overlay
      })))
      focusTargetScope {
        editorView(model, data.copy(
          renderInlay = { ctx, _ -> ctx.Box(Modifier.size(20.dp, 8.dp).background(Color.Red)) },
          interlines = interline, interlineRenderer = { ctx, _, _ -> ctx.Box(Modifier.size(8.dp).background(Color.Blue)) },
          postlines = Intervals.fromIntervals(listOf(Interval(0L, 6L, 6L, false, false, object : Postline() {}))),
          postlineRenderer = { ctx, _, _ -> ctx.Box(Modifier.size(8.dp).background(Color.Green)) },
        )) {}
      }
    }.use { ui ->
      ui.draw()
      // The red box's left edge on row 4.
      val left = (0 until 200).first { ui.pixel(it, 4) == Color.Red }
      assertEquals((2 * charWidth).roundToInt(), left, "at offset 2")
      // The inlay takes 20 px rounded up to whole characters; with charWidth 7.2, ceil(2.78) = 3
      // cells, 21.6 px.
      val room = ceil(20 / charWidth) * charWidth
      // The span from just past the 20 px box to the end of the room holds no ink.
      assertTrue(!ui.inked((2 * charWidth + 21).toInt() until (2 * charWidth + room).toInt(), 0 until lineHeight.px), "nothing under the room")
      // "cd" is drawn in the two columns following the room.
      assertTrue(ui.inked((2 * charWidth + room).toInt() until (4 * charWidth + room).toInt(), 0 until lineHeight.px), "'cd' after it")
      // The blue interline box starts at the first row under line one.
      assertEquals(lineHeight.px, ui.firstRow(2) { it == Color.Blue }, "the interline below the first line")
      // The green postline box starts right after the two characters of "ef" on the second line.
      assertEquals((2 * charWidth).roundToInt(), (0 until 200).first { ui.pixel(it, lineHeight.px + 2) == Color.Green }, "the postline after 'ef'")
    }
  }

  @Test
  fun `a click anywhere on an inlay's room puts the caret at the inlay's offset, clicks on the text around it as before`() {
    EditorUi {
      cell = state { simpleEditor(Text.makeText("abcd"), false) }
      charWidth = paragraphMonospacedEditorFontMetrics().charWidth
      val model = remember { simpleEditorModel(cell) }
      val inlay = Intervals.fromIntervals(listOf(Interval(0L, 2L, 2L, false, false, object : Inlay() {})))
      focusTargetScope { editorView(model, read(cell).editorData(cell, theme).copy(inlays = inlay, renderInlay = { ctx, _ -> ctx.Box(Modifier.size(20.dp, 8.dp)) })) {} }
    }.use { ui ->
      val room = ceil(20 / charWidth) * charWidth
      // Each pair is a click x and the expected caret: near the room's right end, inside 'd', the
      // room's middle, inside 'b', and just inside the room's left edge.
      for ((x, offset) in listOf(2 * charWidth + room - 2 to 2L, 3 * charWidth + room - 1 to 3L, 2 * charWidth + room / 2 to 2L, charWidth + 1 to 1L, 2 * charWidth + 2 to 2L)) {
        ui.click(x.toInt(), 2)
        assertEquals(caretsAt(offset), carets, "a click at x $x")
      }
    }
  }

  @Test
  fun `keys move the carets and select with Shift, a click places the caret, a drag selects, an Alt drag a rectangle`() {
    editor("abc\ndef\nghi").use { ui ->
      ui.click(1, 2).key("Right")
      assertEquals(caretsAt(1), carets)
      ui.key("Right", "shift")
      assertEquals(listOf(Triple(2L, 1L, 2L)), carets)
      // End goes to 3, Down keeps column 3 on the second line, offset 7.
      ui.key("End").key("Down")
      assertEquals(caretsAt(7), carets)
      ui.key("Home")
      assertEquals(caretsAt(4), carets)
      ui.key("End", "ctrl")
      assertEquals(caretsAt(11), carets)
      // Every line fits in the window, so Page Up moves to the first line at column 3.
      ui.key("Page Up")
      assertEquals(caretsAt(3), carets)
      // Ctrl-Shift-Home selects from offset 3 back to 0, the caret at 0.
      ui.key("Home", "ctrl", "shift")
      assertEquals(listOf(Triple(0L, 0L, 3L)), carets)
      ui.key("A", "ctrl")
      assertEquals(0L to 11L, cell.readNonReactive().multiCaret.primaryCaret.selection.run { start to end })
      // One character's width rounded to the nearest pixel.
      val cell = (charWidth + 0.5f).toInt()
      // Column 2 of the second line is offset 6.
      ui.click(2 * cell + 1, lineHeight.px + 2)
      assertEquals(caretsAt(6), carets)
      // Pressing at column 1 of the first line and releasing at column 2 of the second selects 1
      // to 6.
      ui.move(cell + 1, 2)
      ui.mouse(ElementState.Pressed)
      ui.move(2 * cell + 1, lineHeight.px + 2)
      ui.mouse(ElementState.Released)
      assertEquals(listOf(Triple(6L, 1L, 6L)), carets)
      // With Alt the drag makes one caret per line spanning columns 1 to 2, rather than one stream
      // selection.
      ui.modifiers("Alt")
      ui.move(cell + 1, 2)
      ui.mouse(ElementState.Pressed)
      ui.move(2 * cell + 1, 2 * lineHeight.px + 2)
      ui.mouse(ElementState.Released)
      ui.modifiers()
      assertEquals(listOf(Triple(2L, 1L, 2L), Triple(6L, 5L, 6L), Triple(10L, 9L, 10L)), carets)
      // Left collapses each selection to its start.
      ui.key("Left")
      assertEquals(caretsAt(1, 5, 9), carets)
    }
  }
}
