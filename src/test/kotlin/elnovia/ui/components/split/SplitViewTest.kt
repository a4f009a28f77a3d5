/*
 * Drives splitView in a test window through the Driver, which renders the composition, replays
 * pointer moves and button states, and reads pixel colors back by coordinate. Each test builds a
 * horizontal split with a red first pane and a blue second pane. The first pane's size is kept in
 * a StateCell that a splitter drag writes and the test can read or change.
 */
package elnovia.ui.components.split

import elnovia.ui.testing.Driver
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import elnovia.StateCell
import elnovia.state
import elnovia.windowManagement.api.ElementState
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Test

class SplitViewTest {
  @Test
  fun `dragging the splitter resizes the panes and a hidden pane gives its room to the other`() {
    lateinit var secondVisible: StateCell<Boolean>
    Driver(null) {
      secondVisible = state { true }
      val size = state<Dp?> { 30.dp }
      // The 4 dp splitter sits right after the 30 dp first pane, so x 28 is red, x 36 is blue and
      // a press at x 31 grabs the splitter.
      splitView(SplitDirection.Horizontal, StretchPolicy.Second, SplitViewOptions(thickness = 4.dp), size) {
        first { Box(Modifier.fillMaxSize().background(Color.Red)) }
        second(secondVisible) { Box(Modifier.fillMaxSize().background(Color.Blue)) }
      }
    }.use { w ->
      assertEquals(Color.Red, w.at(28, 50))
      assertEquals(Color.Blue, w.at(36, 50))
      w.move(31, 50)
      w.mouse(ElementState.Pressed)
      // A 30 px drag from 31 to 61 widens the first pane to about 60, so red reaches 58 and blue
      // shows at 66.
      w.move(61, 50)
      w.mouse(ElementState.Released)
      assertEquals(Color.Red, w.at(58, 50))
      assertEquals(Color.Blue, w.at(66, 50))
      // With the second pane hidden, the first takes the whole width, so red shows at 98.
      secondVisible.set(false)
      w.update()
      assertEquals(Color.Red, w.at(98, 50))
    }
  }

  @Test
  fun `a drag past a pane's minimum stores the size shown, so dragging back moves the splitter at once`() {
    lateinit var size: StateCell<Dp?>
    Driver(null) {
      size = state { 30.dp }
      splitView(SplitDirection.Horizontal, StretchPolicy.Second, SplitViewOptions(thickness = 4.dp), size) {
        first { Box(Modifier.fillMaxSize().background(Color.Red)) }
        second { Box(Modifier.fillMaxSize().background(Color.Blue)) }
      }
    }.use { w ->
      w.move(31, 50); w.mouse(ElementState.Pressed); w.move(1, 50); w.mouse(ElementState.Released)
      // The drag to x 1 asks for about 0 dp, but the stored size is the 20 dp shown. The splitter
      // therefore lies at 20 to 24, and the next drag, from 21 to 41, widens the pane to 40 at
      // once.
      assertEquals(20.dp, size.value, "the first pane's 20 dp minimum")
      w.move(21, 50); w.mouse(ElementState.Pressed); w.move(41, 50); w.mouse(ElementState.Released)
      assertEquals(Color.Red, w.at(38, 50))
    }
  }
}
