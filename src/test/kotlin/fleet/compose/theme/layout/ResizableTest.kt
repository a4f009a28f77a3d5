/*
 * Checks Resizable: dragging one of its chosen borders, or the corner between two of them, writes
 * a proposed size that is clamped to the window. The first test drives a Driver and checks cursor
 * names and ProposedSize values after each drag. The second, tagged "window", opens a real AWT
 * window, drags with java.awt.Robot and reads screen pixels to see that a second drag starts from
 * the width the first one left.
 */
package fleet.compose.theme.layout

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp
import elnovia.Bindings
import elnovia.StateCell
import elnovia.state
import elnovia.ui.core.openWindow
import elnovia.ui.loop.withRenderLoopAndFrameClockSync
import elnovia.windowManagement.api.ElementState
import elnovia.windowManagement.extensions.OpenProperties
import elnovia.windowManagement.extensions.emptyOpenPropertyMap
import fleet.compose.theme.Edge
import elnovia.ui.testing.Driver
import fleet.util.enumSetOf
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertNotEquals
import org.junit.jupiter.api.Assertions.assertNotNull
import org.junit.jupiter.api.Tag
import org.junit.jupiter.api.Test
import java.awt.EventQueue
import java.awt.Frame
import java.awt.Robot
import java.awt.event.InputEvent
import java.awt.event.WindowEvent
import javax.swing.JFrame
import kotlinx.coroutines.delay
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import kotlinx.coroutines.withTimeoutOrNull

class ResizableTest {
  @Test
  fun `dragging a border or the corner proposes a size within the constraints, under the resize cursor`() {
    // Set inside the composition, so the test body can read the proposed size.
    lateinit var size: StateCell<ProposedSize>
    Driver {
      size = state { ProposedSize() }
      Box {
        // Only the right and bottom edges can be dragged. The content is 40 dp square.
        Resizable(size = size, borders = enumSetOf(Edge.RIGHT, Edge.BOTTOM)) { Box(Modifier.size(40.dp).background(Color.Red)) }
      }
    }.use { d ->
      assertNotEquals(Color.Red, d.at(50, 20))
      // x = 38 lies within the grab area of the right edge at 40.
      d.move(38, 20)
      assertEquals("e-resize", d.cursor)
      d.mouse(ElementState.Pressed)
      d.move(58, 25)
      d.mouse(ElementState.Released)
      // A 20 px drag gives 40 + 20 = 60 wide. The height stays null, because a right-edge drag
      // ignores the 5 px vertical move.
      assertEquals(ProposedSize(60.dp, null), size.value)
      assertEquals(Color.Red, d.at(55, 20), "the content follows the proposed width")
      d.move(20, 38)
      assertEquals("n-resize", d.cursor)
      d.mouse(ElementState.Pressed)
      // Dragging to y = 300 would give about 302 dp, but it is clamped to the 100 dp window.
      d.move(20, 300)
      d.mouse(ElementState.Released)
      assertEquals(ProposedSize(60.dp, 100.dp), size.value, "clamped to the 100 dp window")
      // (56, 96) is near both the right edge at 60 and the bottom edge at 100.
      d.move(56, 96)
      assertEquals("se-resize", d.cursor)
      d.mouse(ElementState.Pressed)
      // The move is −10 and −20, so 60 × 100 becomes 50 × 80.
      d.move(46, 76)
      d.mouse(ElementState.Released)
      assertEquals(ProposedSize(50.dp, 80.dp), size.value, "the corner drags both axes")
    }
  }

  /** In a real window, which draws only when asked to: run it with a display (xvfb-run -a). */
  @Test
  @Tag("window")
  fun `a second drag starts from the size the first one left`() = runBlocking {
    // The window is open while open is true; a close request clears it, which removes the window
    // from the composition.
    withRenderLoopAndFrameClockSync(Bindings.empty, {
      val open = state { true }
      // The window's content area is 300 by 100.
      if (read(open)) openWindow(emptyOpenPropertyMap().with(OpenProperties.contentSize, IntSize(300, 100)), onCloseRequest = { open.set(false) }) {
        // Starts 100 dp wide, resizable only at its right edge.
        Box { Resizable(size = state { ProposedSize(100.dp, null) }, borders = enumSetOf(Edge.RIGHT)) { Box(Modifier.fillMaxSize().background(Color.Red)) } }
      }
    }) { _, _ ->
      val robot = Robot()
      // Polls every 50 ms for the single showing JFrame with a root pane. With no match, or more
      // than one, singleOrNull gives null and the loop keeps polling.
      suspend fun frame(): JFrame {
        while (true) (Frame.getFrames().singleOrNull { it.isShowing && (it as JFrame).rootPane != null } as JFrame?)?.let { return it } ?: delay(50)
      }
      val window = withTimeout(10_000) { frame() }
      // Screen position of the content area; every x below is measured from it.
      val origin = window.contentPane.getComponent(0).locationOnScreen
      // The red content ends at x when the pixel 5 left of x on row 50 is red and the pixel 5
      // right of it is not. A timeout yields null, which fails assertNotNull.
      suspend fun awaitRedUpTo(x: Int) = assertNotNull(withTimeoutOrNull(10_000) {
        while (robot.getPixelColor(origin.x + x - 5, origin.y + 50) != java.awt.Color.RED || robot.getPixelColor(origin.x + x + 5, origin.y + 50) == java.awt.Color.RED) delay(50)
      }, "the content is $x px wide")
      awaitRedUpTo(100)
      // The first drag takes the edge from 98 to 198 (width 200); the second starts at 198, which
      // is the new edge only if the width stayed at 200, and ends at 148 (width 150).
      for ((from, to) in listOf(98 to 198, 198 to 148)) {
        // Each pause gives the window time to handle the robot's event.
        robot.mouseMove(origin.x + from, origin.y + 50); delay(200)
        robot.mousePress(InputEvent.BUTTON1_DOWN_MASK); delay(200)
        robot.mouseMove(origin.x + to, origin.y + 50)
        // the last move is drawn (while dragging) before the release
        awaitRedUpTo(to + 2)
        robot.mouseRelease(InputEvent.BUTTON1_DOWN_MASK); delay(500)
      }
      // The closing event is sent on the AWT event thread, which runs onCloseRequest.
      EventQueue.invokeAndWait { window.dispatchEvent(WindowEvent(window, WindowEvent.WINDOW_CLOSING)) }
      // Waits until the window is disposed before the render loop is left.
      withTimeout(10_000) { while (window.isDisplayable) delay(50) }
    }
  }
}
