/*
 * Runs composed content in a headless window for tests: an elnovia runtime composes it into a
 * layout root, input is fed through a WindowEventHandler as the window would feed it, and frames
 * are rendered into a bitmap whose pixels tests read. After each sent event, update drains effects
 * queued from other threads, recomposes and reruns frame invalidation callbacks until none reports
 * a change, then hands the new root to the owner. inOneFrame postpones that update until all its
 * events are sent. close unregisters the handler and destroys the runtime and window.
 */
package elnovia.ui.components.editor

import elnovia.ui.core.localWindow
import elnovia.ui.loop.frameInvalidationCallbacksCompositionLocal
import fleet.util.AtomicRef
import kotlinx.collections.immutable.PersistentList
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.renderWithLayerScope
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.IntRect
import elnovia.Bindings
import elnovia.Cell
import elnovia.ElnoviaContext
import elnovia.StateCell
import elnovia.UpdateQueue
import elnovia.elnovia
import elnovia.impl.effectCoroutineContextCompositionLocal
import elnovia.ui.components.DnDRoot
import elnovia.ui.core.FocusNode
import elnovia.ui.core.LayoutBuilderStack
import elnovia.ui.core.LayoutNode
import elnovia.ui.core.RenderContext
import elnovia.ui.core.UIRoot
import elnovia.ui.core.WindowEventHandler
import elnovia.ui.core.layoutBuilderStackCompositionLocal
import elnovia.ui.events.InputStateMachine
import elnovia.ui.events.Chord
import elnovia.model.Trigger
import elnovia.ui.loop.localWindowManager
import elnovia.ui.platform.ElnoviaOwner
import elnovia.ui.testing.testWindowContent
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
import fleet.compose.theme.lightTheme
import fleet.compose.theme.localTheme
import fleet.compose.theme.localFontRasterizationSettings
import fleet.compose.theme.text.FontRasterSettingsFleetDefaults
import kotlinx.coroutines.Dispatchers
import org.jetbrains.skia.Bitmap
import org.jetbrains.skia.Canvas

/** Content in a [side] px square headless window, with the editor keymap; events go through a window event handler. */
class EditorUi(
  private val side: Int = 200,
  keymap: Map<Chord, Set<Trigger>> = editorKeymap,
  content: ElnoviaContext.() -> Unit,
) : AutoCloseable {
  /** Effects such as the caret's blinking ask for updates from their own thread. */
  private val updates = java.util.concurrent.ConcurrentLinkedQueue<() -> Unit>()
  /**
   * Root layout node, assigned by the content's callback when it composes; draw requires it
   * non-null.
   */
  var node: LayoutNode? = null
  /**
   * Assigned by the content's callback; the handler's Cell reads it only when evaluated.
   */
  private lateinit var focusRoot: FocusNode.Root
  private val wm = windowManager()
  val window = wm.createWindow(emptyOpenPropertyMap())
  /**
   * Callbacks collected during a frame, null when none are pending; update takes and clears them
   * atomically.
   */
  private val invalidations = AtomicRef<PersistentList<() -> Boolean>?>(null)
  /**
   * Scheduled updates are queued rather than run, so they execute on the thread calling update.
   */
  private val elnovia = elnovia(Bindings.empty, UpdateQueue { updates.add(it) }) {
    // Density 1 makes every dp exactly one pixel of the bitmap.
    CompositionLocalProvider(
      frameInvalidationCallbacksCompositionLocal provides invalidations,
      LocalDensity provides Density(1f),
      localTheme provides lightTheme,
      localFontRasterizationSettings provides FontRasterSettingsFleetDefaults.defaultForCurrentPlatform(),
      localWindowManager provides wm,
      localWindow provides window,
      layoutBuilderStackCompositionLocal provides LayoutBuilderStack(),
      effectCoroutineContextCompositionLocal provides Dispatchers.Unconfined,
    ) {
      testWindowContent(window, 1f, wm, content, side, { node = it }, { focusRoot = it as FocusNode.Root })
    }
  }
  /**
   * Created after the runtime so it gets the first composed root; update keeps it current.
   */
  private val owner = ElnoviaOwner(window, 1f).apply { latestRootLayoutNode = node }
  private val inputStateMachine = InputStateMachine(keymap, 1000)
  /**
   * UIRoot is built inside a Cell from focusRoot, so it uses the field's value when evaluated, not
   * at construction.
   */
  private val handler = WindowEventHandler(
    mutableStateOf(null), StateCell.Constant(DnDRoot()), window, owner,
    Cell { UIRoot(null, focusRoot) }, Cell { inputStateMachine }, mutableStateOf(ModifiersState.NONE),
  )
  /**
   * A side by side pixel bitmap that draw renders into.
   */
  val bitmap = Bitmap().apply { allocN32Pixels(side, side) }

  init {
    // events the window itself posts come here too
    wm.register(handler)
  }

  /**
   * The handler is unregistered before the runtime is destroyed and the window closed, so no event
   * is handled during teardown.
   */
  override fun close() {
    wm.unregister(handler)
    elnovia.destroy()
    window.close()
  }

  fun update() {
    // Runs every queued effect update, including ones enqueued while draining, until the queue is
    // empty.
    while (true) (updates.poll() ?: break)()
    elnovia.update()
    // Requests for the laid out frame, such as scrolls, run once it is; a change they make is laid out again.
    if (invalidations.getAndSet(null)?.map { it() }?.any { it } == true) update()
    // Runs after the invalidation callbacks settle, so the owner receives the final root.
    owner.latestRootLayoutNode = node
  }

  fun draw(): EditorUi = apply {
    update()
    // Clears to opaque white before each frame, which tests compare against Color.White.
    Canvas(bitmap).clear(0xFFFFFFFF.toInt())
    // Renders the whole tree over the full square.
    with(RenderContext(Canvas(bitmap), Density(1f))) { with(node!!) { renderWithLayerScope(IntRect(0, 0, side, side)) } }
  }

  fun pixel(x: Int, y: Int) = Color(bitmap.getColor(x, y))

  /**
   * Every event goes through the handler; outside inOneFrame an update follows at once, so state
   * has settled when the call returns.
   */
  private fun send(kind: Kind<*>, value: Any?) = handler(Event<WindowEvent>(kind, WindowEventData(window.windowId, value))).also { if (batch == 0) update() }
  fun move(x: Int, y: Int) = send(WindowEvent.CursorMoved, Point(x.toDouble(), y.toDouble()))
  fun mouse(state: ElementState, button: MouseButton = MouseButton.Left) = send(WindowEvent.MouseInput, MouseInputData(button, state))
  /**
   * A click is a move, then a press and a release, each followed by its own update unless batched.
   */
  fun click(x: Int, y: Int, button: MouseButton = MouseButton.Left) = apply { move(x, y); mouse(ElementState.Pressed, button); mouse(ElementState.Released, button) }
  fun wheel(dy: Double) = send(WindowEvent.MouseWheelTurned, Point(0.0, dy))
  /**
   * Each name becomes a ModifierKey; called with no names it clears all modifiers.
   */
  fun modifiers(vararg names: String) = send(WindowEvent.ModifiersChanged, ModifiersState(names.map(::ModifierKey).toSet()))
  /**
   * Modifiers apply only to this key and are cleared afterwards; only a Pressed event is sent.
   */
  fun key(name: String, vararg modifiers: String) = apply {
    if (modifiers.isNotEmpty()) modifiers(*modifiers)
    send(WindowEvent.KeyboardInput, KeyboardInputData(Key(listOf(Key.Classification(name))), ElementState.Pressed))
    if (modifiers.isNotEmpty()) modifiers()
  }
  /** Each character's key goes down, then types it, as a keyboard does. */
  fun type(text: String) = apply { for (c in text) { key(c.toString()); send(WindowEvent.KeyTyped, c.toString()) } }

  /**
   * Nesting depth of inOneFrame; updates after events are skipped while it is above zero.
   */
  private var batch = 0

  /** Sends the events of [events] with no update between them, as a window does within one frame. */
  fun inOneFrame(events: EditorUi.() -> Unit) = apply { batch++; try { events() } finally { batch--; update() } }
}
