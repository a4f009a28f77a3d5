/*
 * Runs the render loop against real AWT windows and drives them with java.awt.Robot, so it needs a
 * display. Each test polls for the single showing JFrame, sends real mouse and key input, and
 * polls for the outcome (the list cursor or screen pixels) under 10 s timeouts. Closing goes
 * through a WINDOW_CLOSING event, whose close request sets the composition's open state to false.
 */
package elnovia.ui.loop

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.PointerEventType
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.unit.IntSize
import elnovia.Bindings
import androidx.compose.runtime.mutableStateOf
import elnovia.state
import elnovia.ui.core.openWindow
import elnovia.ui.components.editor.editorKeymap
import elnovia.ui.components.list.ListModel
import elnovia.ui.components.list.defaultListCell
import elnovia.ui.components.list.listModel
import elnovia.ui.components.list.listView
import fleet.compose.theme.components.gallery.withExampleTheme
import fleet.compose.theme.components.itemCellColors
import java.awt.event.KeyEvent
import kotlinx.coroutines.CompletableDeferred
import org.junit.jupiter.api.Timeout
import elnovia.windowManagement.extensions.OpenProperties
import elnovia.windowManagement.extensions.emptyOpenPropertyMap
import java.awt.EventQueue
import java.awt.Frame
import java.awt.GraphicsEnvironment
import java.awt.Robot
import java.awt.event.InputEvent
import java.awt.event.WindowEvent
import javax.swing.JFrame
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.delay
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Tag
import org.junit.jupiter.api.Test

/** Opens a real window, so it needs a display: run the tests under `xvfb-run -a`. */
@Tag("window")
class WindowTest {
  /**
   * Lazy, so no Robot is made before a test's headless check; Robot's constructor throws in a
   * headless environment.
   */
  private val robot by lazy { Robot() }

  private suspend fun frame(): JFrame {
    // Polls every 50 ms until exactly one showing frame has a root pane. The cast throws if that
    // frame is not a JFrame, and the loop has no timeout of its own.
    while (true) (Frame.getFrames().singleOrNull { it.isShowing && (it as JFrame).rootPane != null } as JFrame?)?.let { return it } ?: delay(50)
  }

  private suspend fun awaitPixel(x: Int, y: Int, expected: java.awt.Color) = withTimeout(10_000) {
    // Coordinates are offsets from the screen location of the content pane's first child, as the
    // clicks in the tests are.
    val origin = frame().contentPane.getComponent(0).locationOnScreen
    while (robot.getPixelColor(origin.x + x, origin.y + y) != expected) delay(50)
  }

  /** Away to the screen's far corner, so that a later window under the same point sees the pointer move. */
  private fun awayWithThePointer() = java.awt.Toolkit.getDefaultToolkit().screenSize.let { robot.mouseMove(it.width - 1, it.height - 1) }

  // A frozen event thread never ends the loop, so the test gives up on it from a thread of its own.
  @Test
  @Timeout(value = 60, threadMode = Timeout.ThreadMode.SEPARATE_THREAD)
  fun `keys sent to a window move a list's cursor by the render loop, and the window goes on taking events and closes`() = runBlocking {
    check(!GraphicsEnvironment.isHeadless()) { "this test opens a window: run it with a display, e.g. xvfb-run -a mvn -B verify" }
    // Completed during composition, so the test reads the list model that listView shows.
    val model = CompletableDeferred<ListModel<String>>()
    val closed = CompletableDeferred<Unit>()
    val props = emptyOpenPropertyMap().with(OpenProperties.contentSize, IntSize(200, 320))
    withRenderLoopAndFrameClockSync(Bindings.empty, {
      val open = state { true }
      // The close request drops the window from composition by clearing open, then lets the test
      // know it ran.
      if (read(open)) openWindow(props, editorKeymap, onCloseRequest = { open.set(false); closed.complete(Unit) }) {
        withExampleTheme {
          val rows = listModel((1..12).map { "row $it" }, { it }) { name, opts -> defaultListCell(name, itemOpts = opts, colors = { itemCellColors(it) }) }
          model.complete(rows)
          listView(rows)
        }
      }
    }) { _, _ ->
      val window = frame()
      val origin = window.contentPane.getComponent(0).locationOnScreen
      // Polls the model's cursor key every 20 ms until it names the expected row.
      suspend fun awaitCursor(key: String) = withTimeout(10_000) { while (model.await().state.get().cursorKey != key) delay(20) }
      // Clicking at (40, 36) in the content is expected to put the cursor on row 2.
      robot.mouseMove(origin.x + 40, origin.y + 36)
      robot.mousePress(InputEvent.BUTTON1_DOWN_MASK)
      robot.mouseRelease(InputEvent.BUTTON1_DOWN_MASK)
      awaitCursor("row 2")
      // Each key is pressed and released, and the cursor is awaited before the next key. The
      // expected rows are row 3, row 12, row 1 and row 2.
      for ((key, row) in listOf(KeyEvent.VK_DOWN to "row 3", KeyEvent.VK_END to "row 12", KeyEvent.VK_HOME to "row 1", KeyEvent.VK_DOWN to "row 2")) {
        robot.keyPress(key)
        robot.keyRelease(key)
        awaitCursor(row)
      }
      awayWithThePointer()
      // The closing event is dispatched on the event thread, and the test then waits for
      // onCloseRequest to complete closed.
      EventQueue.invokeLater { window.dispatchEvent(WindowEvent(window, WindowEvent.WINDOW_CLOSING)) }
      withTimeout(10_000) { closed.await() }
    }
  }

  @Test
  fun `a window opened in the loop draws its content as it changes and resizes, gets its clicks and closes on request`() = runBlocking {
    check(!GraphicsEnvironment.isHeadless()) { "this test opens a window: run it with a display, e.g. xvfb-run -a mvn -B verify" }
    // A Compose snapshot state read by the window content; setting it later must repaint the
    // window.
    val color = mutableStateOf(Color.Red)
    val presses = Channel<Offset>(Channel.UNLIMITED)
    val props = emptyOpenPropertyMap().with(OpenProperties.contentSize, IntSize(200, 100))
    withRenderLoopAndFrameClockSync(Bindings.empty, {
      val open = state { true }
      if (read(open)) openWindow(props, onCloseRequest = { open.set(false) }) {
        Box(Modifier.fillMaxSize().background(color.value).pointerInput(Unit) {
          awaitPointerEventScope {
            // Each press's position goes to the test, which expects it to equal the click's offset
            // from the content's origin.
            while (true) awaitPointerEvent().let { if (it.type == PointerEventType.Press) presses.trySend(it.changes[0].position) }
          }
        })
      }
    }) { _, _ ->
      awaitPixel(100, 50, java.awt.Color.RED)
      val window = frame()
      val origin = window.contentPane.getComponent(0).locationOnScreen
      robot.mouseMove(origin.x + 30, origin.y + 40)
      robot.mousePress(InputEvent.BUTTON1_DOWN_MASK)
      robot.mouseRelease(InputEvent.BUTTON1_DOWN_MASK)
      assertEquals(Offset(30f, 40f), withTimeout(10_000) { presses.receive() })
      awayWithThePointer()

      color.value = Color.Blue
      awaitPixel(100, 50, java.awt.Color.BLUE)
      // Widening the frame by 50 px widens the content to 250 px, so the fillMaxSize box must
      // reach x 225.
      EventQueue.invokeAndWait { window.setSize(window.width + 50, window.height) }
      awaitPixel(225, 50, java.awt.Color.BLUE)

      EventQueue.invokeAndWait { window.dispatchEvent(WindowEvent(window, WindowEvent.WINDOW_CLOSING)) }
      // The close request removes the window from composition, and the test waits until the frame
      // is no longer displayable.
      withTimeout(10_000) { while (window.isDisplayable) delay(50) }
    }
  }
}
