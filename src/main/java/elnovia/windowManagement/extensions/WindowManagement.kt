package elnovia.windowManagement.extensions

import androidx.compose.ui.unit.IntSize
import elnovia.windowManagement.api.CommandExecutor.Command
import elnovia.windowManagement.api.Event
import elnovia.windowManagement.api.EventHandlerResult
import elnovia.windowManagement.api.OpenPropertyMap
import elnovia.windowManagement.api.Point
import elnovia.windowManagement.api.PropertyHolder.WritablePropertyKey
import elnovia.windowManagement.api.PropertyKey
import elnovia.windowManagement.api.TextInputOperations
import elnovia.windowManagement.api.Window
import elnovia.windowManagement.api.WindowManager
import java.awt.GraphicsEnvironment
import java.text.AttributedCharacterIterator
import org.jetbrains.skia.Canvas
import org.jetbrains.skia.paragraph.FontCollection

/** Options for [createWindow]. */
object OpenProperties {
  val title = PropertyKey<String, OpenPropertyMap>("title")
  /** In logical pixels; 800x600 when absent. */
  val contentSize = PropertyKey<IntSize, OpenPropertyMap>("contentSize")
}

object WindowProperties {
  /** The content area in logical pixels. */
  val contentSize = PropertyKey<IntSize, Window>("contentSize")
  /** Physical pixels per logical pixel. */
  val devicePixelRatio = PropertyKey<Float, Window>("devicePixelRatio")
  val cursorVisible = WritablePropertyKey<Boolean, Window>("cursorVisible")
  /** The pointer's shape over the window: "default", "crosshair", "text", "hand", "move", "wait", "n-resize"… */
  val cursor = WritablePropertyKey<String, Window>("cursor")
  /** The text input an input method composes into now (see [WindowCommands.setTextInputClient]). */
  val textInputClient = PropertyKey<TextInputOperations, Window>("textInputClient")
}

object WindowCommands {
  /** Paints a frame soon: RedrawRequested is posted, then the content drawer draws. */
  val requestRedraw = Command<Unit, Unit, Window>("requestRedraw")
  val close = Command<Unit, Unit, Window>("close")
  /** The text input that an input method composes into (see [TextInputOperationsCommands]); null for none. */
  val setTextInputClient = Command<TextInputOperations?, Unit, Window>("setTextInputClient")
}

object WindowManagerProperties {
  val fontCollection = PropertyKey<FontCollection, WindowManager>("fontCollection")
}

object WindowManagerCommands {
  val createWindow = Command<OpenPropertyMap, Window, WindowManager>("createWindow")
  /** Draws a window's content each frame (a skia canvas in physical pixels); null removes it. */
  val setContentDrawer = Command<Pair<Long, (Canvas.() -> Unit)?>, Unit, WindowManager>("setContentDrawer")
  /** Hands an event to the registered handlers. */
  val postEvent = Command<Event<*>, EventHandlerResult, WindowManager>("postEvent")
}

object TextInputOperationsCommands {
  /** Where the text at an offset in the composition (or the caret, for null) is, below its line. */
  val getTextLocation = Command<Long?, Point, TextInputOperations>("getTextLocation")
  /** The offset in the composition at a point, or null if the point is not over it. */
  val getLocationOffset = Command<Point, Long?, TextInputOperations>("getLocationOffset")
  /** The caret offset in the committed text. */
  val getInsertPositionOffset = Command<Unit, Long, TextInputOperations>("getInsertPositionOffset")
  val getCommittedText =
    Command<Pair<LongRange, Array<AttributedCharacterIterator.Attribute>?>, AttributedCharacterIterator, TextInputOperations>("getCommittedText")
  val getCommittedTextLength = Command<Unit, Long, TextInputOperations>("getCommittedTextLength")
  val getCancelLatestCommittedText =
    Command<Array<AttributedCharacterIterator.Attribute>?, AttributedCharacterIterator?, TextInputOperations>("getCancelLatestCommittedText")
  val getSelectedText =
    Command<Array<AttributedCharacterIterator.Attribute>?, AttributedCharacterIterator?, TextInputOperations>("getSelectedText")
  /** Handles an input method event (see `InputMethodEvent.CursorMoved`, `.TextChanged`). */
  val getHandleEvent = Command<Event<*>, Unit, TextInputOperations>("getHandleEvent")
}

private val windowManager: WindowManager by lazy {
  if (GraphicsEnvironment.isHeadless()) HeadlessWindowManager() else AwtWindowManager()
}

/** The process's window manager: AWT windows, or windows without pixels when there is no display. */
fun windowManager(): WindowManager = windowManager

fun emptyOpenPropertyMap(): OpenPropertyMap = OpenPropertyMap(emptyMap())

fun WindowManager.createWindow(props: OpenPropertyMap): Window = execute(WindowManagerCommands.createWindow, props).getOrThrow()

fun WindowManager.setContentDrawer(windowId: Long, drawer: (Canvas.() -> Unit)?) {
  execute(WindowManagerCommands.setContentDrawer, windowId to drawer).getOrThrow()
}

fun WindowManager.postEvent(event: Event<*>): EventHandlerResult = execute(WindowManagerCommands.postEvent, event).getOrThrow()

val WindowManager.fontCollection: FontCollection get() = this[WindowManagerProperties.fontCollection]!!

val Window.contentSize: IntSize get() = this[WindowProperties.contentSize]!!
val Window.devicePixelRatio: Float get() = this[WindowProperties.devicePixelRatio]!!

var Window.cursorVisible: Boolean
  get() = this[WindowProperties.cursorVisible]!!
  set(value) {
    set(WindowProperties.cursorVisible, value).getOrThrow()
  }

fun Window.requestRedraw() {
  execute(WindowCommands.requestRedraw, Unit).getOrThrow()
}

fun Window.setTextInputClient(client: TextInputOperations?) {
  execute(WindowCommands.setTextInputClient, client).getOrThrow()
}

fun Window.close() {
  execute(WindowCommands.close, Unit).getOrThrow()
}
