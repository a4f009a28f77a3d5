package elnovia.ui.components

import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.graphics.Color
import elnovia.Cell
import elnovia.ElnoviaContext
import elnovia.StateCell
import elnovia.model.CommonTrigger
import elnovia.model.Trigger
import elnovia.ui.core.FocusNode
import elnovia.ui.core.UIRoot
import elnovia.ui.core.WindowEventHandler
import elnovia.ui.events.Chord
import elnovia.ui.events.InputStateMachine
import elnovia.ui.platform.ElnoviaOwner
import elnovia.ui.testing.TestWindow
import elnovia.ui.testing.testWindow
import elnovia.windowManagement.api.ElementState
import elnovia.windowManagement.api.Event
import elnovia.windowManagement.api.Key
import elnovia.windowManagement.api.Kind
import elnovia.windowManagement.api.ModifierKey
import elnovia.windowManagement.api.ModifiersState
import elnovia.windowManagement.api.MouseButton
import elnovia.windowManagement.api.Point
import elnovia.windowManagement.extensions.KeyboardInputData
import elnovia.windowManagement.extensions.MouseInputData
import elnovia.windowManagement.extensions.WindowEvent
import elnovia.windowManagement.extensions.WindowEventData
import elnovia.windowManagement.extensions.close
import elnovia.windowManagement.extensions.createWindow
import elnovia.windowManagement.extensions.emptyOpenPropertyMap
import elnovia.windowManagement.extensions.windowManager

/** The keys the component tests press. */
val testKeymap: Map<Chord, Set<Trigger>> = mapOf(
  "up" to CommonTrigger.ArrowUp, "down" to CommonTrigger.ArrowDown, "left" to CommonTrigger.ArrowLeft,
  "right" to CommonTrigger.ArrowRight, "home" to CommonTrigger.Home, "end" to CommonTrigger.End,
  "pageup" to CommonTrigger.PageUp, "pagedown" to CommonTrigger.PageDown, "enter" to CommonTrigger.Confirm,
  "escape" to CommonTrigger.Cancel,
).entries.associate { (k, v) -> Chord.fromKeymapRepresentation(k).getOrThrow() to setOf(v) }

/** A [testWindow] (100 dp, density 1) that also takes window events in px. */
class EventWindow(keymap: Map<Chord, Set<Trigger>> = testKeymap, content: ElnoviaContext.() -> Unit) : AutoCloseable {
  val test: TestWindow = testWindow(content = content)
  private val window = windowManager().createWindow(emptyOpenPropertyMap())
  private val owner = ElnoviaOwner(window, 1f).apply { latestRootLayoutNode = test.layoutNode }
  private val machine = InputStateMachine(keymap, 1000)
  private val handler = WindowEventHandler(
    mutableStateOf(null), StateCell.Constant(DnDRoot()), window, owner,
    Cell { UIRoot(null, test.focusNode as FocusNode.Root) }, Cell { machine }, mutableStateOf(ModifiersState.NONE),
  )

  fun update() {
    test.update()
    owner.latestRootLayoutNode = test.layoutNode
  }

  private fun send(kind: Kind<*>, value: Any?) = handler(Event<WindowEvent>(kind, WindowEventData(window.windowId, value))).also { update() }
  fun move(x: Int, y: Int) = send(WindowEvent.CursorMoved, Point(x.toDouble(), y.toDouble()))
  fun press(state: ElementState, button: MouseButton = MouseButton.Left) = send(WindowEvent.MouseInput, MouseInputData(button, state))
  fun click(x: Int, y: Int, button: MouseButton = MouseButton.Left) {
    move(x, y)
    press(ElementState.Pressed, button)
    press(ElementState.Released, button)
  }
  fun wheel(dy: Double) = send(WindowEvent.MouseWheelTurned, Point(0.0, dy))
  fun modifiers(vararg names: String) = send(WindowEvent.ModifiersChanged, ModifiersState(names.map(::ModifierKey).toSet()))
  fun key(name: String) = send(WindowEvent.KeyboardInput, KeyboardInputData(Key(listOf(Key.Classification(name))), ElementState.Pressed))
  fun type(text: String) = send(WindowEvent.KeyTyped, text)
  fun at(x: Int, y: Int): Color = Color(test.bitmap.getColor(x, y))

  override fun close() {
    test.close()
    window.close()
  }
}
