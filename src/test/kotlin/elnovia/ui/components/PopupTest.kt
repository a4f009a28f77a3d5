/*
 * Opens closeable popups by setting their Boolean state cells and checks by pixel colour where
 * each one is drawn. It also checks that a press on the anchor or outside the popup, or the Escape
 * key, sets the cell back to false. A further test covers the popupButton toggle.
 */
package elnovia.ui.components

import elnovia.ui.testing.Driver
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import elnovia.StateCell
import elnovia.readNonReactive
import elnovia.state
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Test

class PopupTest {
  @Test
  fun `a popup shows below its anchor or flipped above, closes on a press outside it, one group's at a time`() {
    lateinit var first: StateCell<Boolean>
    lateinit var second: StateCell<Boolean>
    Driver(null) {
      first = state { false }
      second = state { false }
      // The first anchor covers y 0..20, the spacer 20..70 and the second anchor 70..90. A 30 dp
      // popup below the first anchor covers 20..50, so y 30 turns red.
      Column(Modifier.size(100.dp).background(Color.White)) {
        withCloseablePopup(first, { Box(Modifier.size(30.dp).background(Color.Red)) }) {
          Box(Modifier.size(20.dp).background(Color.Blue))
        }
        Spacer(Modifier.size(50.dp))
        withCloseablePopup(second, { Box(Modifier.size(30.dp).background(Color.Green)) }) {
          Box(Modifier.size(20.dp).background(Color.Blue))
        }
      }
    }.use { w ->
      assertEquals(Color.White, w.at(10, 30))
      first.set(true)
      w.update()
      assertEquals(Color.Red, w.at(10, 30))
      w.click(10, 10)
      assertFalse(first.readNonReactive(), "a press on the anchor closes it")
      first.set(true)
      w.update()
      w.click(80, 80)
      assertFalse(first.readNonReactive())
      assertEquals(Color.White, w.at(10, 30))
      first.set(true)
      w.update()
      second.set(true)
      w.update()
      w.update() // the opened group is recorded while composing: the first popup hides on the next frame
      assertEquals(Color.White, w.at(10, 30), "a popup of another group hides it")
      // No 30 dp popup fits below 90 in a 100 dp column, so it opens above at 40..70, where y 60
      // is green.
      assertEquals(Color.Green, w.at(10, 60), "flipped above its anchor at 70..90")
    }
  }

  @Test
  fun `Escape closes a popup whose content takes no focus`() {
    lateinit var shown: StateCell<Boolean>
    Driver(null) {
      shown = state { true }
      // The popup starts shown, and its content box has no focus handling.
      withCloseablePopup(shown, { Box(Modifier.size(30.dp)) }) { Box(Modifier.size(20.dp)) }
    }.use { w ->
      w.key("escape")
      assertFalse(shown.readNonReactive())
    }
  }

  @Test
  fun `a popup button opens its popup on a click and closes it on the next`() {
    Driver(null) {
      Column(Modifier.size(100.dp).background(Color.White)) {
        popupButton({ Box(Modifier.size(30.dp).background(Color.Red)) }) { _, shown ->
          Box(Modifier.size(20.dp).background(if (shown) Color.Green else Color.Blue))
        }
      }
    }.use { w ->
      assertEquals(Color.Blue, w.at(12, 12))
      // The first click opens the popup and reports shown = true to the anchor builder; the second
      // click closes it.
      w.click(12, 12)
      assertEquals(Color.Green, w.at(12, 12))
      assertEquals(Color.Red, w.at(12, 50))
      w.click(12, 12)
      assertEquals(Color.Blue, w.at(12, 12))
      assertEquals(Color.White, w.at(12, 50))
    }
  }
}
