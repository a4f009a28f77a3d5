package elnovia.windowManagement.extensions

import androidx.compose.ui.unit.IntSize
import elnovia.windowManagement.api.ElementState
import elnovia.windowManagement.api.Event
import elnovia.windowManagement.api.EventType
import elnovia.windowManagement.api.InputMethodEvent
import elnovia.windowManagement.api.Key
import elnovia.windowManagement.api.ModifierKey
import elnovia.windowManagement.api.ModifiersState
import elnovia.windowManagement.api.MouseButton
import elnovia.windowManagement.api.Point

/** Events of one window; the data of each is a [WindowEventData]. Positions are in logical pixels. */
interface WindowEvent {
  companion object : EventType<WindowEvent>("WindowEvent")

  /** A key went down or up: [getKey], [getWindowKeyboardInputState]. */
  object KeyboardInput : EventType<KeyboardInput>("KeyboardInput", WindowEvent), WindowEvent
  /** Text was typed: [text]. */
  object KeyTyped : EventType<KeyTyped>("KeyTyped", WindowEvent), WindowEvent
  object ModifiersChanged : EventType<ModifiersChanged>("ModifiersChanged", WindowEvent), WindowEvent
  /** A mouse button went down or up at the last [CursorMoved] position: [button], [elementState]. */
  object MouseInput : EventType<MouseInput>("MouseInput", WindowEvent), WindowEvent
  /** The pointer moved to [position] (window coordinates). */
  object CursorMoved : EventType<CursorMoved>("CursorMoved", WindowEvent), WindowEvent
  /** The wheel turned by [delta], in notches: y > 0 scrolls down, x > 0 right. */
  object MouseWheelTurned : EventType<MouseWheelTurned>("MouseWheelTurned", WindowEvent), WindowEvent
  object CursorEnteredWindow : EventType<CursorEnteredWindow>("CursorEnteredWindow", WindowEvent), WindowEvent
  object CursorLeftWindow : EventType<CursorLeftWindow>("CursorLeftWindow", WindowEvent), WindowEvent
  /** The window is about to paint a frame. */
  object RedrawRequested : EventType<RedrawRequested>("RedrawRequested", WindowEvent), WindowEvent
  /** The content area has a new [size]. */
  object Resized : EventType<Resized>("Resized", WindowEvent), WindowEvent
  /** The device pixel ratio is now [scale]. */
  object ScaleChanged : EventType<ScaleChanged>("ScaleChanged", WindowEvent), WindowEvent
  /** The window gained or lost the keyboard focus: [focused]. */
  object Focused : EventType<Focused>("Focused", WindowEvent), WindowEvent
  /** The user asked to close the window; closing it is up to the handlers. */
  object CloseRequested : EventType<CloseRequested>("CloseRequested", WindowEvent), WindowEvent
}

class WindowEventData(val windowId: Long, val value: Any? = null) {
  override fun toString(): String = "window $windowId: $value"
}

class KeyboardInputData(val key: Key, val state: ElementState)
class MouseInputData(val button: MouseButton, val state: ElementState)

@Suppress("UNCHECKED_CAST")
private fun <V> Event<*>.value(): V = (data as WindowEventData).value as V

val Event<WindowEvent>.windowId: Long get() = (data as WindowEventData).windowId
fun Event<WindowEvent.KeyboardInput>.getKey(): Key = value<KeyboardInputData>().key
fun Event<WindowEvent.KeyboardInput>.getWindowKeyboardInputState(): ElementState = value<KeyboardInputData>().state
val Event<WindowEvent.KeyTyped>.text: String get() = value()
val Event<WindowEvent.ModifiersChanged>.state: ModifiersState get() = value()
val Event<WindowEvent.MouseInput>.button: MouseButton get() = value<MouseInputData>().button
val Event<WindowEvent.MouseInput>.elementState: ElementState get() = value<MouseInputData>().state
val Event<WindowEvent.CursorMoved>.position: Point get() = value()
val Event<WindowEvent.MouseWheelTurned>.delta: Point get() = value()
val Event<WindowEvent.Resized>.size: IntSize get() = value()
val Event<WindowEvent.ScaleChanged>.scale: Float get() = value()
val Event<WindowEvent.Focused>.focused: Boolean get() = value()

private val modifierKeyNames = setOf("Shift", "Ctrl", "Alt", "Meta", "Alt Graph")

val ModifierKey.Companion.SHIFT: ModifierKey get() = ModifierKey("Shift")

fun Key.isModifierKey(): Boolean = classifications.firstOrNull()?.value in modifierKeyNames
fun Key.isLetterKey(): Boolean = classifications.firstOrNull()?.value?.singleOrNull()?.isLetter() == true

object InputMethodCursorMoved : EventType<InputMethodCursorMoved>("InputMethodEvent.CursorMoved", InputMethodEvent), InputMethodEvent
object InputMethodTextChanged : EventType<InputMethodTextChanged>("InputMethodEvent.TextChanged", InputMethodEvent), InputMethodEvent

/** The caret moved within the composed text; the data is the insertion offset (Long) in it. */
val InputMethodEvent.Companion.CursorMoved: InputMethodCursorMoved get() = InputMethodCursorMoved
/** The composition changed; the data is an [InputMethodText]. */
val InputMethodEvent.Companion.TextChanged: InputMethodTextChanged get() = InputMethodTextChanged

/** Text an input method sends: [committed] is final, [composed] is still being composed. */
data class InputMethodText(val committed: String, val composed: String)

fun Event<InputMethodCursorMoved>.getInsertionOffset(): Long = data as Long
fun Event<InputMethodTextChanged>.getCommittedText(): String = (data as InputMethodText).committed
fun Event<InputMethodTextChanged>.getComposedText(): String = (data as InputMethodText).composed
