/*
 * Tests tabs, the bar that shows the active tab's content below its labels, through a Driver whose
 * keymap can bind key names to tab triggers. The first test finds the second tab's left edge by
 * clicking along y 22 until the content under the bar turns blue. The other tests read the label
 * pixels and the state passed to a custom label.
 */
package elnovia.ui.components.tabs

import elnovia.ui.testing.Driver
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import elnovia.model.CommonTrigger
import elnovia.remember
import elnovia.ui.components.focusTargetScope
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test

class TabsTest {
  @Test
  fun `a click activates a tab and shows its content, Next and Previous Tab cycle around the ends`() {
    lateinit var focus: FocusRequester
    val fills = listOf(Color.Red, Color.Blue, Color.Green)
    Driver(null, mapOf("right" to CommonTrigger.NextTab, "left" to CommonTrigger.PrevTab)) {
      focus = remember { FocusRequester() }
      focusTargetScope(focusRequester = focus) {
        tabs(fills.mapIndexed { i, c -> Tab("$i") { Box(Modifier.size(100.dp).background(c)) } })
      }
    }.use { w ->
      fun shown() = w.at(50, 80)
      assertEquals(Color.Red, shown())
      // Each click lands in the bar, and x is the first point whose click activates the second
      // tab.
      val x = (0 until 100).first { x -> w.click(x, 22); shown() == Color.Blue }
      w.click(x - 1, 22)
      assertEquals(Color.Red, shown(), "the first tab ends where the second starts, at $x")
      // The keys reach the tabs only once the focus target scope around them holds focus, and
      // update renders that change before the keys are sent.
      focus.requestFocus(); w.update()
      w.key("left"); assertEquals(Color.Green, shown(), "Previous Tab wraps to the last")
      w.key("right"); assertEquals(Color.Red, shown(), "Next Tab wraps to the first")
    }
  }

  @Test
  fun `a tab's label is text of a readable size`() {
    Driver { tabs(listOf(Tab("Label") {}, Tab("Other") {})) }.use { w ->
      val labelRows = (0 until 44).count { y -> (0 until 100).any { w.at(it, y).let { c -> c.alpha > 0.5f && c.red < 0.5f && c.blue < 0.5f } } }
      // labelRows counts the rows in the top 44 where some pixel of the first 100 columns is
      // mostly opaque with low red and blue; 8 or more such rows mean letters of a readable
      // height.
      assertTrue(labelRows >= 8, "the labels' letters stand $labelRows rows tall")
    }
  }

  @Test
  fun `the active tab of a focused tab bar takes the focused state`() {
    lateinit var focus: FocusRequester
    Driver(null) {
      focus = remember { FocusRequester() }
      focusTargetScope(focusRequester = focus) {
        // The label lambda gets the tab's state as its third argument and paints red only for
        // ActiveFocused.
        tabs(listOf(Tab("a", { _, _, state -> Box(Modifier.size(20.dp).background(if (state == TabState.ActiveFocused) Color.Red else Color.Blue)) }, {})))
      }
    }.use { w ->
      assertEquals(Color.Blue, w.at(20, 22))
      focus.requestFocus(); w.update()
      assertEquals(Color.Red, w.at(20, 22))
    }
  }
}
