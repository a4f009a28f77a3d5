package fleet.compose.theme.components

import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import elnovia.Cell
import elnovia.ElnoviaContext
import elnovia.StateCell
import elnovia.state
import elnovia.model.CommonTrigger
import elnovia.ui.components.DnDRoot
import elnovia.ui.core.FocusNode
import elnovia.ui.core.UIRoot
import elnovia.ui.core.WindowEventHandler
import elnovia.ui.events.Chord
import elnovia.ui.events.InputStateMachine
import elnovia.ui.platform.ElnoviaOwner
import elnovia.ui.testing.testWindow
import elnovia.windowManagement.api.ElementState
import elnovia.windowManagement.api.Event
import elnovia.windowManagement.api.Key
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
import fleet.compose.theme.lightTheme
import elnovia.ui.core.animation.AnimationCounter
import elnovia.ui.core.animation.FrameTime
import elnovia.ui.core.animation.LocalAnimationCounter
import elnovia.ui.core.animation.LocalFrameTime
import kotlin.time.Duration.Companion.milliseconds
import fleet.compose.theme.localTheme
import fleet.compose.theme.localResourceReader
import elnovia.ui.ResourceReader

/** A test window in the light theme, with Enter and Space bound to Confirm and Select, that takes pointer and key events. */
class ControlsUi(content: ElnoviaContext.() -> Unit) : AutoCloseable {
  private val reader = ResourceReader { javaClass.classLoader.getResourceAsStream(it) }
  /** The frame clock of the content's animations, which the test sets. */
  val frame = FrameTime(0.milliseconds)
  private lateinit var tick: StateCell<Int>
  val window = testWindow {
    tick = state { 0 }
    read(tick)
    CompositionLocalProvider(localTheme provides lightTheme, localResourceReader provides reader, LocalFrameTime provides frame, LocalAnimationCounter provides AnimationCounter(0)) { content() }
  }
  private val eventWindow = windowManager().createWindow(emptyOpenPropertyMap())
  private val owner = ElnoviaOwner(eventWindow, 1f).apply { latestRootLayoutNode = window.layoutNode }
  private val keymap = mapOf(
    Chord.fromKeymapRepresentation("enter").getOrThrow() to setOf(CommonTrigger.Confirm),
    Chord.fromKeymapRepresentation("space").getOrThrow() to setOf(CommonTrigger.Select),
  )
  private val handler = WindowEventHandler(
    mutableStateOf(null), StateCell.Constant(DnDRoot()), eventWindow, owner,
    Cell { UIRoot(null, window.focusNode as FocusNode.Root) }, Cell { InputStateMachine(keymap, 1000) }, mutableStateOf(ModifiersState.NONE),
  )

  private fun send(kind: elnovia.windowManagement.api.Kind<*>, value: Any?) {
    handler(Event<WindowEvent>(kind, WindowEventData(eventWindow.windowId, value)))
    update()
  }

  /** Reconciles and redraws. */
  fun update() {
    window.update()
    owner.latestRootLayoutNode = window.layoutNode
  }

  /** Moves the frame clock on by [ms] and renders that frame afresh, as the render loop does while animations run. */
  fun nextFrame(ms: Int) {
    frame.frameStartedAt += ms.milliseconds
    tick.update { it + 1 }
    window.bitmap.erase(0)
    update()
  }

  /** Updates until [test] passes: icons load off the UI thread. */
  fun await(test: () -> Boolean): Boolean {
    repeat(300) { if (test()) return true; Thread.sleep(10); update() }
    return test()
  }

  fun move(x: Int, y: Int) = send(WindowEvent.CursorMoved, Point(x.toDouble(), y.toDouble()))
  fun press() = send(WindowEvent.MouseInput, MouseInputData(MouseButton.Left, ElementState.Pressed))
  fun release() = send(WindowEvent.MouseInput, MouseInputData(MouseButton.Left, ElementState.Released))
  fun click(x: Int, y: Int) {
    move(x, y); press(); release()
  }

  /** Presses the key named [name] in lower case ("enter", "space"). */
  fun key(name: String) = send(WindowEvent.KeyboardInput, KeyboardInputData(Key(listOf(Key.Classification(name))), ElementState.Pressed))

  fun at(x: Int, y: Int) = Color(window.bitmap.getColor(x, y))

  /** Whether some pixel of the band [rows] is [color], give or take rounding. */
  fun shows(color: Color, rows: IntRange = 0 until 100, columns: IntRange = 0 until 100) =
    rows.any { y -> columns.any { x -> at(x, y).near(color) } }

  override fun close() {
    window.close()
    eventWindow.close()
  }
}

fun Color.near(other: Color) =
  kotlin.math.abs(red - other.red) < 0.02f && kotlin.math.abs(green - other.green) < 0.02f && kotlin.math.abs(blue - other.blue) < 0.02f
