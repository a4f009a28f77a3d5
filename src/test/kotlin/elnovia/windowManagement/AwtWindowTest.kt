package elnovia.windowManagement

import androidx.compose.ui.unit.IntSize
import elnovia.windowManagement.api.ElementState
import elnovia.windowManagement.api.Event
import elnovia.windowManagement.api.EventHandlerResult
import elnovia.windowManagement.api.EventType
import elnovia.windowManagement.api.MouseButton
import elnovia.windowManagement.api.Point
import elnovia.windowManagement.api.letIfIs
import elnovia.windowManagement.extensions.OpenProperties
import elnovia.windowManagement.extensions.WindowEvent
import elnovia.windowManagement.extensions.button
import elnovia.windowManagement.extensions.close
import elnovia.windowManagement.extensions.contentSize
import elnovia.windowManagement.extensions.createWindow
import elnovia.windowManagement.extensions.devicePixelRatio
import elnovia.windowManagement.extensions.elementState
import elnovia.windowManagement.extensions.emptyOpenPropertyMap
import elnovia.windowManagement.extensions.getKey
import elnovia.windowManagement.extensions.isLetterKey
import elnovia.windowManagement.extensions.position
import elnovia.windowManagement.extensions.setContentDrawer
import elnovia.windowManagement.extensions.size
import elnovia.windowManagement.extensions.text
import elnovia.windowManagement.extensions.windowId
import elnovia.windowManagement.extensions.windowManager
import java.awt.Color
import java.awt.EventQueue
import java.awt.Frame
import java.awt.GraphicsEnvironment
import java.awt.Robot
import java.awt.event.InputEvent
import java.awt.event.KeyEvent
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit
import javax.swing.JFrame
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test

/** Opens a real window, so it needs a display: run the tests under `xvfb-run -a`. */
class AwtWindowTest {
  private val events = LinkedBlockingQueue<Event<*>>()

  private fun <T> await(type: EventType<T>): Event<T> {
    while (true) {
      val event = events.poll(10, TimeUnit.SECONDS) ?: error("no $type event")
      event.letIfIs(type) { return it }
    }
  }

  @Test
  fun `a real window draws its content and turns AWT input into window events`() {
    check(!GraphicsEnvironment.isHeadless()) { "this test opens a window: run it with a display, e.g. xvfb-run -a mvn -B verify" }
    val manager = windowManager()
    manager.register { events += it; EventHandlerResult.Unhandled }
    val window = manager.createWindow(emptyOpenPropertyMap().with(OpenProperties.contentSize, IntSize(200, 100)))
    assertEquals(IntSize(200, 100), window.contentSize)
    assertEquals(1f, window.devicePixelRatio)
    manager.setContentDrawer(window.windowId) { clear(0xFFFF0000.toInt()) }
    assertEquals(window.windowId, await(WindowEvent.RedrawRequested).windowId)

    val frame = Frame.getFrames().single { it.isShowing } as JFrame
    val origin = frame.contentPane.getComponent(0).locationOnScreen
    val robot = Robot().apply { autoDelay = 20 }
    val deadline = System.currentTimeMillis() + 10_000
    while (robot.getPixelColor(origin.x + 100, origin.y + 50) != Color.RED) {
      check(System.currentTimeMillis() < deadline) { "the drawer's red never reached the screen" }
      Thread.sleep(50)
    }

    robot.mouseMove(origin.x + 30, origin.y + 40)
    assertEquals(Point(30.0, 40.0), await(WindowEvent.CursorMoved).position)
    robot.mousePress(InputEvent.BUTTON1_DOWN_MASK)
    robot.mouseRelease(InputEvent.BUTTON1_DOWN_MASK)
    await(WindowEvent.MouseInput).let {
      assertEquals(MouseButton.Left, it.button)
      assertEquals(ElementState.Pressed, it.elementState)
    }
    robot.keyPress(KeyEvent.VK_A)
    robot.keyRelease(KeyEvent.VK_A)
    assertTrue(await(WindowEvent.KeyboardInput).getKey().isLetterKey())
    assertEquals("a", await(WindowEvent.KeyTyped).text)

    EventQueue.invokeAndWait { frame.setSize(frame.width + 50, frame.height) }
    assertEquals(IntSize(250, 100), await(WindowEvent.Resized).size)
    assertEquals(IntSize(250, 100), window.contentSize)
    EventQueue.invokeAndWait { frame.dispatchEvent(java.awt.event.WindowEvent(frame, java.awt.event.WindowEvent.WINDOW_CLOSING)) }
    await(WindowEvent.CloseRequested)
    window.close()
    assertFalse(frame.isDisplayable)
  }
}
