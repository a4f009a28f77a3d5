/*
 * Runs window managers and windows on the property and command machinery: Capabilities forwards
 * calls to a subclass's holder and executor, BaseWindowManager keeps the open windows and the
 * event handlers, and BaseWindow posts its events through its manager's dispatch. Creating a
 * window takes the next id, has the subclass open it and records it until closed removes it.
 */
package elnovia.windowManagement.extensions

import androidx.compose.ui.unit.IntSize
import elnovia.windowManagement.api.CommandExecutor
import elnovia.windowManagement.api.Event
import elnovia.windowManagement.api.EventHandlerResult
import elnovia.windowManagement.api.InputMethodEvent
import elnovia.windowManagement.api.Kind
import elnovia.windowManagement.api.OpenPropertyMap
import elnovia.windowManagement.api.PropertyHolder
import elnovia.windowManagement.api.PropertyKey
import elnovia.windowManagement.api.TextInputOperations
import elnovia.windowManagement.api.Window
import elnovia.windowManagement.api.WindowManager
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.atomic.AtomicLong
import org.jetbrains.skia.Canvas
import org.jetbrains.skia.FontMgr
import org.jetbrains.skia.paragraph.FontCollection
import fleet.compose.theme.text.bundledFontProvider

/** Serves the property and command calls from [properties] and [commands]. */
internal abstract class Capabilities<T> : PropertyHolder<T>, CommandExecutor<T> {
  protected abstract val properties: FleetUtilPropertyHolder<T>
  protected abstract val commands: FleetUtilCommandExecutor<T>

  /**
   * Keys and commands the subclass did not implement come back as null or a failed Result from the
   * delegates.
   */
  override fun <V> get(propertyKey: PropertyKey<V, T>): V? = properties[propertyKey]

  override fun <V> subscribeToProperty(propertyKey: PropertyKey<V, T>, handleUpdatedValue: (V) -> Unit) =
    properties.subscribeToProperty(propertyKey, handleUpdatedValue)

  override fun <V : Any> set(propertyKey: PropertyHolder.WritablePropertyKey<V, T>, value: V) = properties.set(propertyKey, value)

  override fun <P, R> execute(command: CommandExecutor.Command<P, R, T>, argument: P) = commands.execute(command, argument)
}

internal abstract class BaseWindowManager : Capabilities<WindowManager>(), WindowManager {
  private val handlers = CopyOnWriteArrayList<(Event<*>) -> EventHandlerResult>()
  private val windows = ConcurrentHashMap<Long, BaseWindow>()
  /**
   * Ids start at 1: the first incrementAndGet on 0 gives 1, and each create adds one, so ids are
   * not reused.
   */
  private val lastWindowId = AtomicLong()
  /**
   * Built on the first read of the fontCollection property, then shared by every caller.
   */
  private val fontCollection by lazy { FontCollection().setDefaultFontManager(FontMgr.default).setAssetFontManager(bundledFontProvider()) }

  protected abstract fun open(windowId: Long, props: OpenPropertyMap): BaseWindow

  override fun register(handler: (Event<*>) -> EventHandlerResult) {
    handlers += handler
  }

  override fun unregister(handler: (Event<*>) -> EventHandlerResult) {
    handlers -= handler
  }

  /**
   * Handlers run in registration order and any stops at the first Handled, so later handlers never
   * see that event; with no handlers the result is Unhandled.
   */
  fun dispatch(event: Event<*>): EventHandlerResult =
    if (handlers.any { it(event) == EventHandlerResult.Handled }) EventHandlerResult.Handled else EventHandlerResult.Unhandled

  fun closed(window: BaseWindow) {
    windows -= window.windowId
  }

  override val properties = FleetUtilPropertyHolder<WindowManager> {
    implement(WindowManagerProperties.fontCollection) { fontCollection }
  }

  override val commands = FleetUtilCommandExecutor<WindowManager> {
    // The window enters the map only after open returns; an open that throws leaves no entry but
    // still uses up an id.
    implement(WindowManagerCommands.createWindow) { props -> open(lastWindowId.incrementAndGet(), props).also { windows[it.windowId] = it } }
    implement(WindowManagerCommands.setContentDrawer) { (windowId, drawer) ->
      windows[windowId]?.let {
        it.drawer = drawer
        // Asks for a frame so the new drawer, or its absence, takes effect.
        it.requestRedraw()
      }
    }
    implement(WindowManagerCommands.postEvent) { dispatch(it) }
  }
}

internal abstract class BaseWindow(protected val manager: BaseWindowManager, override val windowId: Long) : Capabilities<Window>(), Window {
  /**
   * Both fields are volatile so a drawer or client set on one thread is seen by another that reads
   * it.
   */
  @Volatile
  var drawer: (Canvas.() -> Unit)? = null

  @Volatile
  var textInputClient: TextInputOperations? = null

  fun post(type: Kind<*>, value: Any? = null): EventHandlerResult = manager.dispatch(Event<WindowEvent>(type, WindowEventData(windowId, value)))

  /**
   * The client lives in a field, not in properties; with HeadlessWindow's properties, subscribing
   * to it finds no getter and returns null.
   */
  @Suppress("UNCHECKED_CAST")
  override fun <V> get(propertyKey: PropertyKey<V, Window>): V? =
    if (propertyKey === WindowProperties.textInputClient) textInputClient as V? else super.get(propertyKey)

  @Suppress("UNCHECKED_CAST")
  override fun <P, R> execute(command: CommandExecutor.Command<P, R, Window>, argument: P): Result<R> =
    if (command === WindowCommands.setTextInputClient) {
      textInputClient = argument as TextInputOperations?
      Result.success(Unit as R)
    } else super.execute(command, argument)

  /**
   * Text from an input method: the [committed] part is final, the [composed] part is still being composed, with
   * the caret at [caret] in it. The text input client gets both; without one, the committed text is typed.
   */
  fun inputMethodText(committed: String, composed: String, caret: Int?) {
    // Read once so a concurrent setTextInputClient cannot swap the client between the two calls
    // below.
    val client = textInputClient
    if (client == null) {
      if (committed.isNotEmpty()) post(WindowEvent.KeyTyped, committed)
      return
    }
    // The client's Results are dropped, so its failures do not reach the caller.
    client.execute(TextInputOperationsCommands.getHandleEvent, Event<InputMethodTextChanged>(InputMethodEvent.TextChanged, InputMethodText(committed, composed)))
    // For committed "ab", composed "" and caret 0 only TextChanged is sent; composed "x" with
    // caret 1 also sends CursorMoved with 1.
    if (caret != null && composed.isNotEmpty()) {
      client.execute(TextInputOperationsCommands.getHandleEvent, Event<InputMethodCursorMoved>(InputMethodEvent.CursorMoved, caret.toLong()))
    }
  }
}

internal val defaultContentSize = IntSize(800, 600)

/** Windows without pixels, for machines without a display: the UI draws them itself (see testWindow). */
internal class HeadlessWindowManager : BaseWindowManager() {
  override fun open(windowId: Long, props: OpenPropertyMap): BaseWindow = HeadlessWindow(this, windowId, props)
}

private class HeadlessWindow(manager: BaseWindowManager, windowId: Long, props: OpenPropertyMap) : BaseWindow(manager, windowId) {
  /**
   * The size comes from the open options or 800x600, and never changes.
   */
  private val size = props[OpenProperties.contentSize] ?: defaultContentSize
  private var cursorVisible = true
  private var cursor = "default"

  override val properties = FleetUtilPropertyHolder<Window> {
    implement(WindowProperties.contentSize) { size }
    implement(WindowProperties.devicePixelRatio) { 1f }
    implement(WindowProperties.cursorVisible, { cursorVisible }) { cursorVisible = it }
    implement(WindowProperties.cursor, { cursor }) { cursor = it }
  }

  override val commands = FleetUtilCommandExecutor<Window> {
    // no screen, so no frame to paint
    implement(WindowCommands.requestRedraw) {}
    // Closing drops the window from the manager's map, so setContentDrawer ignores its id
    // afterwards.
    implement(WindowCommands.close) { manager.closed(this@HeadlessWindow) }
  }
}
