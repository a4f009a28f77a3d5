/*
 * Checks the headless window manager without a display: a window keeps the content size it was
 * opened with, and posted events go to registered handlers in turn. It also pins down letIfIs,
 * which matches an event against its own kind and the kinds it refines.
 */
package elnovia.windowManagement

import androidx.compose.ui.unit.IntSize
import elnovia.windowManagement.api.Event
import elnovia.windowManagement.api.EventHandlerResult
import elnovia.windowManagement.api.EventHandlerResult.Handled
import elnovia.windowManagement.api.EventHandlerResult.Unhandled
import elnovia.windowManagement.api.Point
import elnovia.windowManagement.api.letIfIs
import elnovia.windowManagement.extensions.HeadlessWindowManager
import elnovia.windowManagement.extensions.OpenProperties
import elnovia.windowManagement.extensions.WindowEvent
import elnovia.windowManagement.extensions.WindowEventData
import elnovia.windowManagement.extensions.contentSize
import elnovia.windowManagement.extensions.createWindow
import elnovia.windowManagement.extensions.cursorVisible
import elnovia.windowManagement.extensions.devicePixelRatio
import elnovia.windowManagement.extensions.emptyOpenPropertyMap
import elnovia.windowManagement.extensions.postEvent
import elnovia.windowManagement.extensions.text
import elnovia.windowManagement.extensions.windowId
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertNull
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test

class HeadlessWindowTest {
  @Test
  fun `a headless window has its size and ratio 1, and posted events reach the handlers until one handles them`() {
    val manager = HeadlessWindowManager()
    val window = manager.createWindow(emptyOpenPropertyMap().with(OpenProperties.contentSize, IntSize(300, 200)))
    assertEquals(IntSize(300, 200), window.contentSize)
    assertEquals(1f, window.devicePixelRatio)
    window.cursorVisible = false
    assertFalse(window.cursorVisible)

    val seen = mutableListOf<String>()
    // Claims only KeyTyped; letIfIs yields null for other kinds, so those fall through as
    // Unhandled.
    val typing: (Event<*>) -> EventHandlerResult = { event ->
      event.letIfIs(WindowEvent.KeyTyped) { seen += "typed ${it.text} in ${it.windowId}"; Handled } ?: Unhandled
    }
    val everything: (Event<*>) -> EventHandlerResult = { seen += "saw ${it.type}"; Unhandled }
    // typing is registered first. The expected list shows that everything never saw KeyTyped, so
    // typing's Handled stopped the dispatch.
    manager.register(typing)
    manager.register(everything)

    assertEquals(Handled, manager.postEvent(Event<WindowEvent>(WindowEvent.KeyTyped, WindowEventData(window.windowId, "x"))))
    // No handler claims CursorMoved, so the overall result is Unhandled even though everything saw
    // it.
    assertEquals(Unhandled, manager.postEvent(Event<WindowEvent>(WindowEvent.CursorMoved, WindowEventData(window.windowId, Point(1.0, 2.0)))))
    manager.unregister(everything)
    // After unregistering, this event reaches only typing, which ignores it, so seen gains
    // nothing.
    manager.postEvent(Event<WindowEvent>(WindowEvent.CursorLeftWindow, WindowEventData(window.windowId)))
    assertEquals(listOf("typed x in ${window.windowId}", "saw CursorMoved"), seen)
  }

  @Test
  fun `an event is of its own kind and of the kinds it refines, not of its siblings`() {
    // Window id 7 is an Int here and reads back as 7L, a Long.
    val event: Event<*> = Event<WindowEvent>(WindowEvent.KeyTyped, WindowEventData(7, "x"))
    // WindowEvent, the kind that KeyTyped refines, matches and exposes the shared window id.
    assertEquals(7L, event.letIfIs(WindowEvent) { it.windowId })
    assertEquals("x", event.letIfIs(WindowEvent.KeyTyped) { it.text })
    assertNull(event.letIfIs(WindowEvent.KeyboardInput) { it })
  }
}
