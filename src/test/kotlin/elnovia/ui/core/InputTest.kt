/*
 * Tests how pointer, focus and key input reach composed nodes, using a Driver that sends moves,
 * button states, wheel steps, keys, typed text and held modifiers, and returns the
 * EventHandlerResult where asked. A keymap given to the Driver binds key names to CommonTrigger
 * values, which focus traversal and actions respond to. Each test records what its handlers saw
 * and checks that record or the focused node.
 */
package elnovia.ui.core

import elnovia.ui.testing.Driver
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.noriaCollectIsHoveredAsState
import androidx.compose.foundation.selection.toggleable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusProperties
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.focusTarget
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.input.pointer.PointerEventType
import androidx.compose.ui.input.pointer.PointerIcon
import androidx.compose.ui.input.pointer.pointerHoverIcon
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.unit.dp
import elnovia.ElnoviaContext
import elnovia.model.ActionId
import elnovia.model.CommonDataKeys
import elnovia.model.CommonTrigger
import elnovia.model.LastAppearedDataKey
import elnovia.model.buildAction
import elnovia.ui.components.editor.popupFocusGestures
import elnovia.ui.withModifier
import elnovia.windowManagement.api.ElementState
import elnovia.windowManagement.api.EventHandlerResult
import fleet.compose.foundation.contextActions
import fleet.compose.foundation.focusData
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test

class InputTest {
  @Test
  fun `pointer events reach the node under the pointer, in order, in its coordinates, with its cursor`() {
    val log = ArrayList<String>()
    Driver {
      // The outer box covers 0 to 100 and the inner one, padded by 20 and 40 wide, covers 20 to
      // 60, so the move to 30, 35 lands inside it at local 10, 15.
      Box(Modifier.size(100.dp).pointerInput(Unit) {
        awaitPointerEventScope {
          while (true) awaitPointerEvent().let { log += "outer ${it.type} ${it.changes[0].position} consumed=${it.changes[0].isConsumed}" }
        }
      }) {
        Box(Modifier.padding(20.dp).size(40.dp).pointerHoverIcon(PointerIcon.Hand).pointerInput(Unit) {
          awaitPointerEventScope {
            while (true) {
              val event = awaitPointerEvent()
              log += "inner ${event.type} ${event.changes[0].position}"
              // Consuming the press makes the outer handler see consumed=true and makes the Driver
              // report Handled.
              if (event.type == PointerEventType.Press) event.changes[0].consume()
            }
          }
        })
      }
    }.use { ui ->
      ui.move(30, 35)
      assertEquals("hand", ui.cursor)
      assertEquals(EventHandlerResult.Handled, ui.mouse(ElementState.Pressed))
      // The move to 80, 80 leaves the inner box while the button is down, yet the inner box still
      // gets Move and Release at local 60, 60, and gets Exit only after the release.
      ui.move(80, 80)
      ui.mouse(ElementState.Released)
      assertEquals("default", ui.cursor)
      // With the pointer outside the inner box, the scroll reaches only the outer box.
      ui.wheel(1.0)
      // In each pair the inner handler logs first, so a child sees each event before its parent.
      assertEquals(
        listOf(
          "inner Enter Offset(10.0, 15.0)", "outer Enter Offset(30.0, 35.0) consumed=false",
          "inner Press Offset(10.0, 15.0)", "outer Press Offset(30.0, 35.0) consumed=true",
          "inner Move Offset(60.0, 60.0)", "outer Move Offset(80.0, 80.0) consumed=false",
          "inner Release Offset(60.0, 60.0)", "outer Release Offset(80.0, 80.0) consumed=false",
          "inner Exit Offset(60.0, 60.0)",
          "outer Scroll Offset(80.0, 80.0) consumed=false",
        ),
        log,
      )
    }
  }

  @Test
  fun `a click toggles a toggleable, whose interaction source follows hover`() {
    val source = MutableInteractionSource()
    var on = false
    lateinit var hovered: State<Boolean>
    Driver {
      // noriaCollectIsHoveredAsState turns the source's hover interactions into a State the test
      // reads.
      hovered = source.noriaCollectIsHoveredAsState(this)
      Column { Box(Modifier.size(20.dp).toggleable(on, source, null) { on = it }) }
    }.use { ui ->
      ui.move(5, 5)
      ui.mouse(ElementState.Pressed)
      ui.mouse(ElementState.Released)
      // A press and release at 5, 5 toggle on through the callback, and hovered stays true while
      // the pointer is over the box.
      assertTrue(on)
      assertTrue(hovered.value)
      ui.move(50, 50)
      assertFalse(hovered.value)
    }
  }

  @Test
  fun `a click, a request, Tab and Shift+Tab move focus in order, and a modal layer keeps it`() {
    val first = FocusRequester()
    val clicked = FocusRequester()
    val changes = ArrayList<String>()
    var focused = ""
    // Each target is 10 dp tall, so in the column a spans y 0 to 10, b 10 to 20, skipped 20 to 30
    // and c 30 to 40, with d and e below in a modal layer. onFocusChanged logs every change and
    // keeps the name of the focused target.
    fun ElnoviaContext.target(name: String, modifier: Modifier = Modifier) =
      Box(modifier.size(10.dp).onFocusChanged { changes += "$name $it"; if (it.isFocused) focused = name }.focusTarget())
    Driver(keymap = mapOf("tab" to CommonTrigger.Tab, "shift-tab" to CommonTrigger.BackTab)) {
      Column {
        target("a", Modifier.focusRequester(first))
        // popupFocusGestures makes a press on b request focus through its FocusRequester.
        target("b", Modifier.pointerInput(Unit) { popupFocusGestures(clicked) }.focusRequester(clicked))
        target("skipped", Modifier.focusProperties { canFocus = false })
        target("c")
        withModifier(Modifier.focusLayerRoot(modal = true)) {
          target("d")
          target("e")
        }
      }
    }.use { ui ->
      first.requestFocus()
      assertEquals(listOf("a Active"), changes)
      ui.move(5, 15)
      // The press at 5, 15 lands on b, and a logs Inactive before b logs Active.
      ui.mouse(ElementState.Pressed)
      assertEquals("b", focused)
      assertEquals(listOf("a Active", "a Inactive", "b Active"), changes)
      // Tab skips the target whose canFocus is false, going from b to c, and the next Tab enters
      // the modal layer at d.
      ui.key("Tab")
      assertEquals("c", focused)
      ui.key("Tab")
      assertEquals("d", focused)
      // While Shift is held, the keymap gives BackTab, which wraps from d to e, the layer's last
      // target, and then moves from e back to d, so focus cycles inside the layer.
      ui.modifiers("Shift")
      ui.key("Tab")
      assertEquals("e", focused)
      ui.key("Tab")
      assertEquals("d", focused)
      // A request for a, which is outside the modal layer, leaves d focused.
      first.requestFocus()
      assertEquals("d", focused)
      // modifiers() with no names releases Shift.
      ui.modifiers()
    }
  }

  @Test
  fun `a chord performs its action where the focused context meets its requirements, and typed text reaches the focused input`() {
    val selection = LastAppearedDataKey<String>("selection")
    val copied = ArrayList<String>()
    val typed = ArrayList<String>()
    // The action reads the selection key through required and copies its value, so it runs only
    // where the focused context supplies that key.
    val copy = buildAction(ActionId("copy"), "Copy") {
      val text = required(selection)
      shortcut(CommonTrigger.Copy)
      callback { copied += text.value }
    }
    // The typing action reads CommonDataKeys.typedText and records it on the Typing trigger.
    val input = buildAction(ActionId("type"), "Type") {
      val text = required(CommonDataKeys.typedText)
      shortcut(CommonTrigger.Typing)
      callback { typed += text.value }
    }
    val withSelection = FocusRequester()
    val without = FocusRequester()
    Driver(keymap = mapOf("ctrl-c" to CommonTrigger.Copy)) {
      // copy is registered on the column, so both boxes see it, but only the first box supplies
      // selection through focusData; input is registered on the first box only.
      Column(Modifier.contextActions(copy)) {
        Box(Modifier.size(10.dp).focusRequester(withSelection).focusTarget().contextActions(input).focusData { put(selection, "hello") })
        Box(Modifier.size(10.dp).focusRequester(without).focusTarget())
      }
    }.use { ui ->
      withSelection.requestFocus()
      // A bare A has no binding in this keymap, so it is Unhandled, while typing a triggers the
      // input action.
      assertEquals(EventHandlerResult.Unhandled, ui.key("A"))
      assertEquals(EventHandlerResult.Handled, ui.type("a"))
      ui.modifiers("Ctrl")
      assertEquals(EventHandlerResult.Handled, ui.key("C"))
      assertEquals(listOf("hello"), copied)
      assertEquals(listOf("a"), typed)
      without.requestFocus()
      // In the second box, Ctrl+C finds no selection value and nothing runs, and typing b finds no
      // typing action, so both lists stay unchanged.
      assertEquals(EventHandlerResult.Unhandled, ui.key("C"))
      ui.modifiers()
      assertEquals(EventHandlerResult.Unhandled, ui.type("b"))
      assertEquals(listOf("hello"), copied)
      assertEquals(listOf("a"), typed)
    }
  }
}
