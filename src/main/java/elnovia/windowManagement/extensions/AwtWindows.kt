/*
 * Backs windows with Swing frames, each holding a skia layer. The manager builds each window on
 * the AWT event thread. The window turns AWT mouse, key, focus, resize and scale callbacks into
 * typed window events through `post`, and draws by calling `drawer` from the layer's render
 * callback. Property writes and closing hop to the event thread through `onEdt`. An input method
 * bridge forwards composed text to the window's text input client and answers the input method's
 * questions with that client's commands.
 */
package elnovia.windowManagement.extensions

import androidx.compose.ui.unit.IntSize
import elnovia.windowManagement.api.ElementState
import elnovia.windowManagement.api.Key
import elnovia.windowManagement.api.ModifierKey
import elnovia.windowManagement.api.ModifiersState
import elnovia.windowManagement.api.MouseButton
import elnovia.windowManagement.api.OpenPropertyMap
import elnovia.windowManagement.api.Point
import elnovia.windowManagement.api.Window
import elnovia.windowManagement.api.CommandExecutor
import elnovia.windowManagement.api.Event
import elnovia.windowManagement.api.InputMethodEvent
import elnovia.windowManagement.api.TextInputOperations
import java.awt.Component
import java.awt.Cursor
import java.awt.Rectangle
import java.awt.event.InputMethodListener
import java.awt.font.TextHitInfo
import java.awt.im.InputMethodRequests
import java.text.AttributedCharacterIterator
import java.text.AttributedString
import java.text.CharacterIterator
import java.awt.Dimension
import java.awt.EventQueue
import java.awt.Toolkit
import java.awt.event.ComponentAdapter
import java.awt.event.ComponentEvent
import java.awt.event.InputEvent
import java.awt.event.KeyAdapter
import java.awt.event.KeyEvent
import java.awt.event.MouseAdapter
import java.awt.event.MouseEvent
import java.awt.event.MouseWheelEvent
import java.awt.event.WindowAdapter
import java.awt.image.BufferedImage
import javax.swing.JFrame
import javax.swing.WindowConstants
import org.jetbrains.skia.Canvas
import org.jetbrains.skiko.SkiaLayer
import org.jetbrains.skiko.SkikoRenderDelegate

/** Runs [f] on the AWT event thread and returns its result. */
internal fun <T> onEdt(f: () -> T): T {
  // On the event thread the block runs inline, because `invokeAndWait` refuses to be called from
  // the dispatch thread.
  if (EventQueue.isDispatchThread()) return f()
  var result: Result<T>? = null
  // `runCatching` keeps any exception, so the caller gets the original one rather than AWT's
  // wrapper. `invokeAndWait` returns only after the block ran, so `result` is set.
  EventQueue.invokeAndWait { result = runCatching(f) }
  return result!!.getOrThrow()
}

/** Swing frames each holding a skia layer; events reach the handlers on the AWT event thread. */
internal class AwtWindowManager : BaseWindowManager() {
  /**
   * The render API is forced only if no one has set it and `XAUTHORITY` names an `xvfb-run` path.
   */
  init {
    // xvfb-run's display has no GPU: draw in software there, unless told otherwise
    if (System.getProperty("skiko.renderApi") == null && System.getenv("XAUTHORITY")?.contains("xvfb-run") == true) {
      System.setProperty("skiko.renderApi", "SOFTWARE")
    }
  }

  /**
   * The frame and layer are built on the event thread, as Swing requires.
   */
  override fun open(windowId: Long, props: OpenPropertyMap): BaseWindow = onEdt { AwtWindow(this, windowId, props) }
}

/** AWT modifier keys: key code, modifier mask and name. */
private val modifierKeys = listOf(
  Triple(KeyEvent.VK_SHIFT, InputEvent.SHIFT_DOWN_MASK, "Shift"),
  Triple(KeyEvent.VK_CONTROL, InputEvent.CTRL_DOWN_MASK, "Ctrl"),
  Triple(KeyEvent.VK_ALT, InputEvent.ALT_DOWN_MASK, "Alt"),
  Triple(KeyEvent.VK_META, InputEvent.META_DOWN_MASK, "Meta"),
  Triple(KeyEvent.VK_ALT_GRAPH, InputEvent.ALT_GRAPH_DOWN_MASK, "Alt Graph"),
)

/** Cursor names, indexed by AWT cursor type. */
private val cursorNames = listOf(
  "default", "crosshair", "text", "wait", "sw-resize", "se-resize", "nw-resize", "ne-resize",
  "n-resize", "s-resize", "w-resize", "e-resize", "hand", "move",
)

/**
 * Created on first use: a transparent 1×1 image with its hotspot at the origin.
 */
private val blankCursor by lazy {
  Toolkit.getDefaultToolkit().createCustomCursor(BufferedImage(1, 1, BufferedImage.TYPE_INT_ARGB), java.awt.Point(), "blank")
}

/**
 * An input method's side of [component]: its composed and committed text goes to [window]'s text input client,
 * and its questions (where the caret is, what the text is) are that client's commands.
 */
internal class AwtInputMethodBridge(private val window: BaseWindow, private val component: Component) : InputMethodListener, InputMethodRequests {
  /**
   * Null when there is no text input client, when the command fails, or when it returns null, so
   * each caller supplies its own default.
   */
  private fun <P, R> ask(command: CommandExecutor.Command<P, R, TextInputOperations>, argument: P): R? =
    window.textInputClient?.execute(command, argument)?.getOrNull()

  override fun inputMethodTextChanged(e: java.awt.event.InputMethodEvent) {
    val text = StringBuilder()
    // Collects the iterator's characters from `first()` until `DONE`. With five characters and
    // `committedCharacterCount` 2, the first two are committed and the last three are composed. A
    // null text yields two empty strings.
    e.text?.let { i -> generateSequence(i.first()) { i.next() }.takeWhile { it != CharacterIterator.DONE }.forEach(text::append) }
    window.inputMethodText(text.substring(0, e.committedCharacterCount), text.substring(e.committedCharacterCount), e.caret?.insertionIndex)
    e.consume()
  }

  override fun caretPositionChanged(e: java.awt.event.InputMethodEvent) {
    // The caret move reaches the client as an `InputMethodEvent.CursorMoved` event through its
    // event-handling command; the answer is ignored.
    e.caret?.let { ask(TextInputOperationsCommands.getHandleEvent, Event<InputMethodCursorMoved>(InputMethodEvent.CursorMoved, it.insertionIndex.toLong())) }
    e.consume()
  }

  override fun getTextLocation(offset: TextHitInfo?): Rectangle {
    val origin = component.locationOnScreen
    // The client answers in component coordinates, which are shifted to the screen. With no
    // answer, the zero-size rectangle sits at the component's origin.
    val point = ask(TextInputOperationsCommands.getTextLocation, offset?.insertionIndex?.toLong()) ?: Point(0.0, 0.0)
    return Rectangle(origin.x + point.x.toInt(), origin.y + point.y.toInt(), 0, 0)
  }

  override fun getLocationOffset(x: Int, y: Int): TextHitInfo? {
    val origin = component.locationOnScreen
    // Screen coordinates are made component-relative: screen (500, 300) with the origin at (400,
    // 200) asks for (100, 100).
    return ask(TextInputOperationsCommands.getLocationOffset, Point((x - origin.x).toDouble(), (y - origin.y).toDouble()))
      ?.let { TextHitInfo.leading(it.toInt()) }
  }

  override fun getInsertPositionOffset(): Int = ask(TextInputOperationsCommands.getInsertPositionOffset, Unit)?.toInt() ?: 0

  override fun getCommittedText(beginIndex: Int, endIndex: Int, attributes: Array<AttributedCharacterIterator.Attribute>?): AttributedCharacterIterator =
    ask(TextInputOperationsCommands.getCommittedText, beginIndex.toLong()..endIndex.toLong() to attributes) ?: AttributedString("").iterator

  override fun getCommittedTextLength(): Int = ask(TextInputOperationsCommands.getCommittedTextLength, Unit)?.toInt() ?: 0

  override fun cancelLatestCommittedText(attributes: Array<AttributedCharacterIterator.Attribute>?): AttributedCharacterIterator? =
    ask(TextInputOperationsCommands.getCancelLatestCommittedText, attributes)

  override fun getSelectedText(attributes: Array<AttributedCharacterIterator.Attribute>?): AttributedCharacterIterator? =
    ask(TextInputOperationsCommands.getSelectedText, attributes)
}

private class AwtWindow(manager: BaseWindowManager, windowId: Long, props: OpenPropertyMap) : BaseWindow(manager, windowId) {
  // without a text input client the input method composes in its own window and types the committed text
  private val layer: SkiaLayer = object : SkiaLayer() {
    // The layer only offers requests while a client is set. The bridge itself is created when
    // `init` registers it as the input method listener.
    override fun getInputMethodRequests(): InputMethodRequests? = inputMethod.takeIf { textInputClient != null }
  }
  private val inputMethod by lazy { AwtInputMethodBridge(this, layer) }
  private val frame = JFrame(props[OpenProperties.title] ?: "")
  /**
   * `cursorVisible` and `cursor` only take effect through `updateCursor`; `modifiers` is the last
   * set posted, and `lastPosition` suppresses repeated moves.
   */
  private var cursorVisible = true
  private var cursor = "default"
  private var modifiers = ModifiersState.NONE
  private var lastPosition: Point? = null

  /**
   * Size and scale are read live from the layer. Writing the cursor properties updates the field
   * on the event thread and reapplies the cursor.
   */
  override val properties = FleetUtilPropertyHolder<Window> {
    implement(WindowProperties.contentSize) { IntSize(layer.width, layer.height) }
    implement(WindowProperties.devicePixelRatio) { layer.contentScale }
    implement(WindowProperties.cursorVisible, { cursorVisible }) { onEdt { cursorVisible = it; updateCursor() } }
    implement(WindowProperties.cursor, { cursor }) { onEdt { cursor = it; updateCursor() } }
  }

  override val commands = FleetUtilCommandExecutor<Window> {
    // Off the event thread the redraw is queued without waiting.
    implement(WindowCommands.requestRedraw) { if (EventQueue.isDispatchThread()) layer.needRedraw() else EventQueue.invokeLater(layer::needRedraw) }
    implement(WindowCommands.close) {
      onEdt {
        layer.dispose()
        frame.dispose()
      }
      // The manager is told of the close only after both the layer and the frame are disposed.
      manager.closed(this@AwtWindow)
    }
  }

  init {
    // the canvas is in physical pixels, as the UI draws
    layer.renderDelegate = object : SkikoRenderDelegate {
      override fun onRender(canvas: Canvas, width: Int, height: Int, nanoTime: Long) {
        // Every render posts `RedrawRequested` before drawing; with no `drawer`, nothing is drawn.
        post(WindowEvent.RedrawRequested)
        drawer?.invoke(canvas)
      }
    }
    (props[OpenProperties.contentSize] ?: defaultContentSize).let { layer.preferredSize = Dimension(it.width, it.height) }
    // One adapter is registered below for button, motion and wheel events.
    val mouse = object : MouseAdapter() {
      override fun mousePressed(e: MouseEvent) = button(e, ElementState.Pressed)
      override fun mouseReleased(e: MouseEvent) = button(e, ElementState.Released)
      override fun mouseMoved(e: MouseEvent) = moved(e)
      override fun mouseDragged(e: MouseEvent) = moved(e)
      override fun mouseEntered(e: MouseEvent) {
        post(WindowEvent.CursorEnteredWindow)
        moved(e)
      }

      override fun mouseExited(e: MouseEvent) {
        post(WindowEvent.CursorLeftWindow)
      }

      override fun mouseWheelMoved(e: MouseWheelEvent) {
        moved(e)
        syncModifiers(e)
        val d = e.preciseWheelRotation
        // Shift turns the wheel sideways: rotation 1.5 with Shift posts (1.5, 0.0), and without
        // Shift posts (0.0, 1.5).
        post(WindowEvent.MouseWheelTurned, if (e.isShiftDown) Point(d, 0.0) else Point(0.0, d))
      }
    }
    layer.addMouseListener(mouse)
    layer.addMouseMotionListener(mouse)
    layer.addMouseWheelListener(mouse)
    layer.addKeyListener(object : KeyAdapter() {
      override fun keyPressed(e: KeyEvent) = key(e, ElementState.Pressed)
      override fun keyReleased(e: KeyEvent) = key(e, ElementState.Released)
      override fun keyTyped(e: KeyEvent) {
        val c = e.keyChar
        // control characters and shortcuts are keys, not text
        if (c != KeyEvent.CHAR_UNDEFINED && !c.isISOControl() && !e.isControlDown && !e.isMetaDown) post(WindowEvent.KeyTyped, c.toString())
      }
    })
    layer.addInputMethodListener(inputMethod)
    // Disabling traversal keys lets Tab reach the key listener instead of moving focus.
    layer.focusTraversalKeysEnabled = false
    layer.addComponentListener(object : ComponentAdapter() {
      override fun componentResized(e: ComponentEvent) {
        // Property subscribers hear of the new size before the `Resized` event.
        properties.changed(WindowProperties.contentSize)
        post(WindowEvent.Resized, IntSize(layer.width, layer.height))
      }
    })
    layer.onStateChanged(SkiaLayer.PropertyKind.ContentScale) {
      properties.changed(WindowProperties.devicePixelRatio)
      post(WindowEvent.ScaleChanged, it.contentScale)
    }
    val windowListener = object : WindowAdapter() {
      override fun windowClosing(e: java.awt.event.WindowEvent) {
        // The frame stays open, because of `DO_NOTHING_ON_CLOSE`, until the close command runs.
        post(WindowEvent.CloseRequested)
      }

      override fun windowGainedFocus(e: java.awt.event.WindowEvent) {
        // Keyboard focus moves to the layer so key events reach its listener.
        layer.requestFocusInWindow()
        post(WindowEvent.Focused, true)
      }

      override fun windowLostFocus(e: java.awt.event.WindowEvent) {
        post(WindowEvent.Focused, false)
      }
    }
    frame.addWindowListener(windowListener)
    // The same adapter needs both registrations: the focus callbacks come only through the focus
    // listener.
    frame.addWindowFocusListener(windowListener)
    frame.defaultCloseOperation = WindowConstants.DO_NOTHING_ON_CLOSE
    frame.contentPane.add(layer)
    // `pack` sizes the frame around the layer's preferred size.
    frame.pack()
    frame.isVisible = true
  }

  private fun updateCursor() {
    // A name's list index is its AWT cursor type: "hand" is 12. Unknown names give −1, which
    // becomes 0, the default cursor.
    layer.cursor = if (cursorVisible) Cursor.getPredefinedCursor(cursorNames.indexOf(cursor).coerceAtLeast(0)) else blankCursor
  }

  private fun moved(e: MouseEvent) {
    val position = Point(e.x.toDouble(), e.y.toDouble())
    if (position != lastPosition) {
      lastPosition = position
      post(WindowEvent.CursorMoved, position)
    }
  }

  /**
   * Modifiers and position are posted before the button, so handlers see them first. The middle
   * button, AWT button 2, becomes `Middle`; other buttons keep their AWT number.
   */
  private fun button(e: MouseEvent, state: ElementState) {
    syncModifiers(e)
    moved(e)
    val button = when (e.button) {
      MouseEvent.BUTTON1 -> MouseButton.Left
      MouseEvent.BUTTON2 -> MouseButton.Middle
      MouseEvent.BUTTON3 -> MouseButton.Right
      else -> MouseButton.Other(e.button.toByte())
    }
    post(WindowEvent.MouseInput, MouseInputData(button, state))
  }

  private fun key(e: KeyEvent, state: ElementState) {
    syncModifiers(e)
    // Modifier keys get the fixed names that `ModifierKey` uses, so "Ctrl" matches `multiSelect`.
    val name = modifierKeys.firstOrNull { it.first == e.keyCode }?.third ?: KeyEvent.getKeyText(e.keyCode)
    val typed = e.keyChar.takeIf { it != KeyEvent.CHAR_UNDEFINED && !it.isISOControl() }
    // Pressing A gives the classifications "A" then "a"; Enter gives only its key name.
    val key = Key(listOfNotNull(Key.Classification(name), typed?.let { Key.Classification(it.toString()) }))
    post(WindowEvent.KeyboardInput, KeyboardInputData(key, state))
  }

  private fun syncModifiers(e: InputEvent) {
    // Holding Shift and Ctrl gives {Shift, Ctrl}; `ModifiersChanged` is posted only when the set
    // differs.
    val keys = modifierKeys.filter { e.modifiersEx and it.second != 0 }.mapTo(HashSet()) { ModifierKey(it.third) }
    if (keys != modifiers.keys) {
      modifiers = ModifiersState(keys)
      post(WindowEvent.ModifiersChanged, modifiers)
    }
  }
}
