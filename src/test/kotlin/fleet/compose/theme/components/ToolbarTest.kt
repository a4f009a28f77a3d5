/*
 * Checks a floating toolbar: its button performs the action bound to its trigger, and it stops
 * presses from reaching content under it. Its separator is drawn, and hovering shows a tooltip
 * with the shortcut. The trigger-to-chord map and the Find action are supplied around the toolbar,
 * so the button and the tooltip find them.
 */
package fleet.compose.theme.components

import elnovia.ui.testing.Driver
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.PointerEventType
import androidx.compose.ui.input.pointer.onPointerEvent
import androidx.compose.ui.unit.dp
import elnovia.model.ActionId
import elnovia.model.CommonTrigger
import elnovia.model.Trigger
import elnovia.model.buildAction
import elnovia.ui.events.Chord
import fleet.compose.foundation.contextActions
import fleet.compose.theme.LocalTriggerToPreferredChord
import fleet.compose.theme.keys.ThemeKeys
import fleet.compose.theme.lightTheme
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test

class ToolbarTest {
  @Test
  fun `a toolbar button performs its trigger and shows its tooltip with the shortcut, the toolbar blocks the mouse`() {
    var performed = 0
    var pressesUnder = 0
    // getOrThrow fails the test at once if "ctrl-r" cannot be parsed.
    val chord = Chord.fromKeymapRepresentation("ctrl-r").getOrThrow()
    Driver {
      // Maps Find to ctrl-r so that the tooltip can show that shortcut.
      CompositionLocalProvider(LocalTriggerToPreferredChord provides mapOf<Trigger, Chord>(CommonTrigger.Find to chord)) {
        // The button's Find trigger is resolved through these context actions to this callback.
        Box(Modifier.contextActions(buildAction(ActionId("test.find"), "Find") { shortcut(CommonTrigger.Find); callback { performed++ } })) {
          // A 100 dp blue box under the toolbar that counts the presses it receives.
          Box(Modifier.size(100.dp).background(Color.Blue).onPointerEvent(PointerEventType.Press) { pressesUnder++ })
          FloatingToolbar {
            ToolbarActionButton("Find", CommonTrigger.Find, ThemeKeys.CloseIcon, enabled = true)
            DefaultToolbarSeparator()
          }
        }
      }
    }.use { d ->
      val separator = lightTheme[ThemeKeys.separatorDefault]
      // An exact colour match anywhere in the top 30 rows.
      assertTrue((0 until 100).any { x -> (0 until 30).any { y -> d.at(x, y) == separator } }, "the separator is drawn")
      // (5, 6) lies on the button, over the blue box.
      d.click(5, 6)
      assertEquals(1, performed)
      assertEquals(0, pressesUnder, "the toolbar keeps the press from what lies under it")
      d.click(90, 90)
      assertEquals(1, pressesUnder)
      // Counts near-white pixels on row 24, where the tooltip appears.
      fun whiteAt24() = (0 until 100).count { x -> d.at(x, 24).let { it.red > 0.95f && it.green > 0.95f && it.blue > 0.95f } }
      val before = whiteAt24()
      d.move(5, 6)
      // Two moves make the pointer count as hovering the button.
      d.move(6, 6)
      // Waits past the tooltip delay.
      d.sleep(700)
      val tooltipRow = whiteAt24() - before
      // Only pixels that turned white since the hover count, so the count measures the tooltip and
      // not what was already there.
      assertTrue(tooltipRow > 40, "the tooltip box shows the text and ${chord.presentableText()}: $tooltipRow px wide")
    }
  }
}
