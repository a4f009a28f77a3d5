package elnovia.ui.testing

import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.graphics.Color
import elnovia.Cell
import elnovia.ElnoviaContext
import elnovia.StateCell
import elnovia.model.CommonTrigger
import elnovia.model.Theme
import elnovia.state
import elnovia.ui.core.animation.AnimationCounter
import elnovia.ui.core.animation.FrameTime
import elnovia.ui.core.animation.LocalAnimationCounter
import elnovia.ui.core.animation.LocalFrameTime
import kotlin.time.Duration.Companion.milliseconds
import elnovia.model.Trigger
import elnovia.ui.components.DnDRoot
import elnovia.ui.core.FocusNode
import elnovia.ui.core.UIRoot
import elnovia.ui.core.WindowEventHandler
import elnovia.ui.events.Chord
import elnovia.ui.events.InputStateMachine
import elnovia.ui.platform.ElnoviaOwner
import elnovia.windowManagement.api.ElementState
import elnovia.windowManagement.api.Event
import elnovia.windowManagement.api.EventHandlerResult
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
import elnovia.windowManagement.extensions.WindowProperties
import elnovia.windowManagement.extensions.close
import elnovia.windowManagement.extensions.createWindow
import elnovia.windowManagement.extensions.emptyOpenPropertyMap
import elnovia.windowManagement.extensions.windowManager
import fleet.compose.theme.getTheme
import fleet.compose.theme.lightTheme
import fleet.compose.theme.localTheme
import fleet.compose.theme.localResourceReader
import elnovia.ui.ResourceReader

/** The keys the tests press. */
val testKeymap: Map<String, Trigger> = mapOf(
  "up" to CommonTrigger.ArrowUp, "down" to CommonTrigger.ArrowDown, "left" to CommonTrigger.ArrowLeft,
  "right" to CommonTrigger.ArrowRight, "home" to CommonTrigger.Home, "end" to CommonTrigger.End,
  "pageup" to CommonTrigger.PageUp, "pagedown" to CommonTrigger.PageDown, "enter" to CommonTrigger.Confirm,
  "escape" to CommonTrigger.Cancel, "space" to CommonTrigger.Select,
)

/**
 * A [testWindow] (100 px, density 1) in [theme], null for the test window's own, with a frame clock,
 * that takes pointer and key events in px through a window event handler and updates after each.
 */
class Driver(
  theme: Theme? = lightTheme,
  keymap: Map<String, Trigger> = testKeymap,
  content: ElnoviaContext.() -> Unit,
) : AutoCloseable {
  /** The frame clock of the content's animations, which the test sets. */
  val frame = FrameTime(0.milliseconds)
  // one reader for the window's life: the image cache knows an icon by its reader too
  private val reader = ResourceReader { javaClass.classLoader.getResourceAsStream(it) }
  private lateinit var tick: StateCell<Int>
  val w: TestWindow = testWindow {
    tick = state { 0 }
    read(tick)
    CompositionLocalProvider(localTheme provides (theme ?: getTheme()), localResourceReader provides reader, LocalFrameTime provides frame, LocalAnimationCounter provides AnimationCounter(0)) { content() }
  }
  private val window = windowManager().createWindow(emptyOpenPropertyMap())
  private val owner = ElnoviaOwner(window, 1f).apply { latestRootLayoutNode = w.layoutNode }
  private val inputStateMachine = InputStateMachine(keymap.entries.associate { Chord.fromKeymapRepresentation(it.key).getOrThrow() to setOf(it.value) }, 1000)
  private val handler = WindowEventHandler(
    mutableStateOf(null), StateCell.Constant(DnDRoot()), window, owner,
    Cell { UIRoot(null, w.focusNode as FocusNode.Root) }, Cell { inputStateMachine }, mutableStateOf(ModifiersState.NONE),
  )

  fun update() {
    w.bitmap.erase(0)
    w.update()
    owner.latestRootLayoutNode = w.layoutNode
  }

  fun send(kind: Kind<*>, value: Any?): EventHandlerResult = post(kind, value).also { update() }

  private fun post(kind: Kind<*>, value: Any?): EventHandlerResult = handler(Event<WindowEvent>(kind, WindowEventData(window.windowId, value)))

  fun move(x: Int, y: Int) = send(WindowEvent.CursorMoved, Point(x.toDouble(), y.toDouble()))
  fun mouse(state: ElementState, button: MouseButton = MouseButton.Left) = send(WindowEvent.MouseInput, MouseInputData(button, state))
  fun click(x: Int, y: Int, button: MouseButton = MouseButton.Left) {
    move(x, y); mouse(ElementState.Pressed, button); mouse(ElementState.Released, button)
  }
  fun modifiers(vararg names: String) = send(WindowEvent.ModifiersChanged, ModifiersState(names.map(::ModifierKey).toSet()))
  fun key(name: String) = send(WindowEvent.KeyboardInput, KeyboardInputData(Key(listOf(Key.Classification(name))), ElementState.Pressed))
  /**
   * Types [text] a character at a time, each after its key's press, as a window sends them; a frame runs after each
   * character, or only after the last when not [framed] (keys typed faster than frames).
   */
  fun type(text: String, framed: Boolean = true) = text.map { c ->
    post(WindowEvent.KeyboardInput, KeyboardInputData(Key(listOf(Key.Classification(c.uppercase()), Key.Classification(c.toString()))), ElementState.Pressed))
    post(WindowEvent.KeyTyped, c.toString()).also { if (framed) update() }
  }.last().also { update() }
  fun wheel(dy: Double) = send(WindowEvent.MouseWheelTurned, Point(0.0, dy))
  val cursor: String? get() = window[WindowProperties.cursor]
  fun at(x: Int, y: Int) = Color(w.bitmap.getColor(x, y))

  /** Whether some pixel of the band [rows] is [color], give or take rounding. */
  fun shows(color: Color, rows: IntRange = 0 until 100, columns: IntRange = 0 until 100) =
    rows.any { y -> columns.any { x -> at(x, y).near(color) } }

  /** Waits [ms] for effects' delays, then updates. */
  fun sleep(ms: Long) {
    Thread.sleep(ms)
    update()
  }

  /** Updates until [test] passes: icons load off the UI thread. */
  fun await(test: () -> Boolean): Boolean {
    repeat(300) { if (test()) return true; sleep(10) }
    return test()
  }

  /** Moves the frame clock on by [ms] and renders. */
  fun advance(ms: Int) {
    frame.frameStartedAt += ms.milliseconds
    tick.update { it + 1 }
    update()
  }

  override fun close() {
    w.close()
    window.close()
  }
}

fun Color.near(other: Color) =
  kotlin.math.abs(red - other.red) < 0.02f && kotlin.math.abs(green - other.green) < 0.02f && kotlin.math.abs(blue - other.blue) < 0.02f
