/*
 * Checks hover tooltips, placed both through withTooltip and through the tooltip modifier, by
 * looking for the near-white tooltip box at fixed pixels. The tests check the delay, placement
 * below or above the pointer, and hiding when the pointer leaves, when a key is pressed or when
 * the mouse is pressed.
 */
package fleet.compose.theme.components

import elnovia.ui.testing.Driver
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import elnovia.windowManagement.api.ElementState
import fleet.compose.theme.components.modifiers.tooltip
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test

class TooltipTest {
  /**
   * Each channel above 0.95 counts as the tooltip's white box.
   */
  private fun Driver.white(x: Int, y: Int) = at(x, y).let { it.red > 0.95f && it.green > 0.95f && it.blue > 0.95f }

  @Test
  fun `hovering shows the tooltip below the pointer after the delay, leaving hides it`() {
    Driver {
      Column {
        withTooltip("Hint", delayInMillis = 30) { Box(Modifier.size(60.dp).background(Color.Red)) }
      }
    }.use { d ->
      d.move(10, 10)
      // Two moves make the pointer count as hovering over the red box.
      d.move(12, 12)
      // Read before any sleep, so still inside the 30 ms delay.
      assertFalse(d.white(20, 30), "not before the delay")
      d.sleep(150)
      // The pointer at y 12 plus 12 dp puts the box's top at about 24, so row 28 is inside it.
      assertTrue(d.white(16, 28), "the tooltip's box 12 dp below the pointer")
      assertFalse(d.white(16, 20), "nothing above it")
      d.move(90, 90)
      assertFalse(d.white(16, 28), "gone once the pointer left")
    }
  }

  @Test
  fun `with no room below the tooltip goes above, and a key or a press hides it`() {
    Driver {
      Column {
        Spacer(Modifier.height(50.dp))
        Box(Modifier.size(50.dp).background(Color.Red).tooltip("Hint", delayInMillis = 30))
      }
    }.use { d ->
      d.move(10, 90)
      // The box spans y 50 to 100, the bottom of the window, so there is no room below the pointer
      // at 92.
      d.move(12, 92)
      d.sleep(150)
      assertTrue(d.white(16, 76), "the tooltip ends 12 dp above the pointer")
      assertFalse(d.white(16, 97))
      d.key("a")
      assertFalse(d.white(16, 76), "a key press hides it")
      // The tooltip is made to show again before the check that a press hides it.
      d.move(14, 92)
      d.sleep(150)
      d.mouse(ElementState.Pressed)
      assertFalse(d.white(16, 76), "a press hides it")
    }
  }
}
