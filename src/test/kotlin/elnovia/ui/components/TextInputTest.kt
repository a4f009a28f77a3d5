/*
 * Builds a text field inside EditorUi around a TextInputData state cell and drives it with clicks,
 * typing and keys. The model's callbacks append to a log, and each test checks that log against
 * the content. The tests cover the placeholder, border, gray completion, context menus,
 * input-method composition, a read-only field and a history-backed field.
 */
package elnovia.ui.components

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.size
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import elnovia.ElnoviaContext
import elnovia.StateCell
import elnovia.model.components.TextInputData
import elnovia.readNonReactive
import elnovia.state
import elnovia.ui.components.editor.EditorUi
import elnovia.ui.components.editor.editorKeymap
import elnovia.ui.events.Chord
import elnovia.ui.events.Input
import elnovia.model.CommonTrigger
import elnovia.model.Trigger
import fleet.compose.theme.components.MenuItem
import fleet.compose.theme.components.UiText
import fleet.compose.theme.components.withMenu
import fleet.compose.theme.keys.ThemeKeys
import fleet.compose.theme.lightTheme
import elnovia.ui.testing.near
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import elnovia.windowManagement.extensions.AwtInputMethodBridge
import elnovia.windowManagement.extensions.BaseWindow
import java.awt.event.InputMethodEvent
import java.text.AttributedString
import java.awt.datatransfer.DataFlavor
import elnovia.ui.components.editor.editorClipboard
import elnovia.windowManagement.api.MouseButton

class TextInputTest {
  /**
   * Assigned while composing, so it is only readable once EditorUi has built the field.
   */
  private lateinit var data: StateCell<TextInputData>
  private val log = ArrayList<String>()
  /**
   * Reads the current text without subscribing to the cell.
   */
  private val content get() = data.readNonReactive().content

  private fun field(enabled: Boolean = true, completion: ((String) -> String?)? = null, after: ElnoviaContext.() -> Unit = {}) = EditorUi {
    Column {
      // A disabled field is the same data with writable = false on its editor.
      data = state { createTextInputData("").let { if (enabled) it else it.copy(editor = it.editor.copy(writable = false)) } }
      val model = TextInputModel(
        data,
        onInput = { _, text -> log += "input $text" },
        onCancel = { _, text -> log += "cancel $text" },
        onConfirm = { _, text -> log += "confirm $text" },
      )
      textInput(model, placeholderText = "Find", prefixBuilder = { UiText(">") }, grayCompletion = completion)
      // Lets a test add content after the field in the same Column.
      after()
    }
  }

  @Test
  fun `a text field shows a border and placeholder, takes typing, confirms, cancels and completes with Tab`() {
    field(completion = { if ("abc".startsWith(it)) "abc" else null }).use { ui ->
      ui.draw()
      assertTrue(ui.pixel(0, 10).near(lightTheme[ThemeKeys.InputFieldBorderDefault]), "the border")
      // Some pixel in x 30..60, y 2..20 is dark enough to belong to the "Find" placeholder text.
      assertTrue((30..60).any { x -> (2..20).any { y -> ui.pixel(x, y).red < 0.6f } }, "the placeholder")
      ui.click(40, 10).type("a").type("b")
      assertEquals("ab", content)
      ui.key("Enter").key("Escape")
      // Each typed character calls onInput with the full text. Enter and Escape call onConfirm and
      // onCancel with the current text and leave the content unchanged.
      assertEquals(listOf("input a", "input ab", "confirm ab", "cancel ab"), log)
      ui.key("Tab")
      assertEquals("abc", content)
    }
  }

  @Test
  fun `the context menu cuts the selection to the clipboard and pastes it back`() {
    field().use { ui ->
      ui.click(40, 10).type("ab").key("Left", "shift")
      // The right click opens the field's menu, and the click at (60, 50) hits its Cut item, which
      // leaves "a" and puts "b" on the editor clipboard.
      ui.click(40, 10, MouseButton.Right).click(60, 50)
      assertEquals("a", content)
      assertEquals("b", editorClipboard.getData(DataFlavor.stringFlavor))
      // The item at (60, 70) pastes "b" back after "a".
      ui.click(40, 10, MouseButton.Right).click(60, 70)
      assertEquals("ab", content)
    }
  }

  @Test
  fun `with a withMenu box after the field, a right click on the field opens the field's menu and one on the box the box's`() {
    var boxActions = 0
    field(after = { withMenu({ _ -> listOf(MenuItem.Action("Box", callback = { boxActions++ })) }) { Box(Modifier.size(200.dp, 100.dp)) } }).use { ui ->
      ui.click(40, 10).type("ab").key("Left", "shift")
      ui.click(40, 10, MouseButton.Right).click(60, 50)
      assertEquals("a", content, "Cut acted on the field")
      // A right click inside the box opens the box's own menu, whose action sits at (40, 72).
      ui.click(20, 60, MouseButton.Right).click(40, 72)
      assertEquals(1, boxActions)
    }
  }

  @Test
  fun `an input method composes in the focused field, its committed text replaces the composed text`() {
    field().use { ui ->
      ui.click(40, 10)
      val component = java.awt.Canvas()
      // The bridge routes AWT input-method events from a plain Canvas into the test window, where
      // the focused field receives them.
      val inputMethod = AwtInputMethodBridge(ui.window as BaseWindow, component)
      fun send(text: String, committed: Int) = inputMethod.inputMethodTextChanged(
        InputMethodEvent(component, InputMethodEvent.INPUT_METHOD_TEXT_CHANGED, AttributedString(text).iterator, committed, null, null))
      send("にほ", 0)
      ui.update()
      assertEquals("にほ", content)
      // The committed text replaces the composed text instead of being appended after it. The log
      // shows one onInput call per change.
      send("日本", 2)
      ui.update()
      assertEquals("日本", content)
      assertEquals(listOf("input にほ", "input 日本"), log)
    }
  }

  @Test
  fun `a disabled field takes no input`() {
    field(enabled = false).use { ui ->
      ui.click(40, 10).type("a").key("Enter")
      assertEquals("", content)
      assertEquals(emptyList<String>(), log)
    }
  }

  @Test
  fun `ArrowUp on an empty field walks back through the history, forth walks back to the typed text, Tab completes`() {
    // Index 0 is where the add callback inserts a confirmed entry, and it is the first entry that
    // Up on an empty field shows.
    val history = mutableListOf("git push", "ls", "git pull")
    // Alt+Down goes to the next history item and Alt+Up to the previous one.
    val forth = Chord(listOf(Input.Keystroke(setOf("alt"), "down"))) to setOf<Trigger>(CommonTrigger.GotoNextHistoryItem)
    val back = Chord(listOf(Input.Keystroke(setOf("alt"), "up"))) to setOf<Trigger>(CommonTrigger.GotoPrevHistoryItem)
    EditorUi(keymap = editorKeymap + forth + back) {
      data = state { createTextInputData("") }
      Column {
        textInputWithHistory(TextInputModel(data, onConfirm = { _, text -> log += text }), history, { history.add(0, it) },
          grayCompletion = { text -> history.firstOrNull { it.startsWith(text) } })
      }
    }.use { ui ->
      ui.click(40, 10).type("l").key("Tab")
      assertEquals("ls", content, "Tab takes the gray completion")
      ui.key("Backspace").key("Backspace").key("Up")
      assertEquals("git push", content)
      ui.key("Up", "alt")
      assertEquals("ls", content)
      // Walking forward past the newest entry returns to the text typed before browsing, here the
      // empty string.
      ui.key("Down", "alt")
      assertEquals("git push", content)
      ui.key("Down", "alt")
      assertEquals("", content)
      // inOneFrame delivers several inputs before the next frame runs.
      ui.inOneFrame { type("git").key("Up", "alt") }
      assertEquals("git push", content)
      // The text becomes "git pushs" and then "git pus", and Alt+Up goes back to "git push".
      ui.inOneFrame { type("s").key("Backspace").key("Backspace").key("Up", "alt") }
      assertEquals("git push", content, "the prefix is the text typed after browsing")
      ui.inOneFrame { type("x").key("Enter") }
      assertEquals(listOf("git pushx"), log)
      // Confirming calls onConfirm with "git pushx" and adds that text at the front of the
      // history.
      assertEquals("git pushx", history[0])
    }
  }
}
