/*
 * Opens a platform window and drives a reactive UI inside it. openWindow creates the window and
 * state cells for its content size and pixel ratio. It builds a UI root from the content and lays
 * it out at the physical pixel size. RootLayoutNodeCellFunction turns that layout into a placed
 * root node, records it and its descendants on the owner, nudges pointer input, and registers a
 * drawer that renders the node. Window events come back through registered handlers, which write
 * new sizes, ratios, focus and close requests into the cells and state that this pipeline reads.
 */
package elnovia.ui.core

import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.unit.Constraints
import elnovia.ID
import elnovia.cell
import elnovia.remember
import elnovia.state
import elnovia.StateCell
import elnovia.ui.components.DnDRoot
import elnovia.ui.events.Chord
import elnovia.model.Trigger
import elnovia.ui.core.animation.withAnimation
import fleet.compose.theme.components.TooltipHost
import elnovia.ui.loop.LocalEventHandlerRegistry
import elnovia.ui.loop.LocalRenderPerfMetrics
import elnovia.ui.loop.windowManager
import elnovia.ui.platform.rememberElnoviaOwner
import elnovia.windowManagement.api.EventHandlerResult
import elnovia.windowManagement.api.ModifiersState
import elnovia.windowManagement.api.OpenPropertyMap
import elnovia.windowManagement.api.letIfIs
import elnovia.windowManagement.extensions.WindowEvent
import elnovia.windowManagement.extensions.close
import elnovia.windowManagement.extensions.createWindow
import elnovia.windowManagement.extensions.devicePixelRatio
import elnovia.windowManagement.extensions.focused
import elnovia.windowManagement.extensions.scale
import elnovia.windowManagement.extensions.size
import elnovia.windowManagement.extensions.windowId
import fleet.compose.theme.LocalKeyboardModifiers
import fleet.compose.theme.text.FontCache
import fleet.compose.theme.text.LocalFontCache
import elnovia.windowManagement.extensions.fontCollection
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.graphics.renderWithLayerScope
import androidx.compose.ui.input.pointer.PointerEventType
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.IntRect
import androidx.compose.ui.unit.IntSize
import fleet.util.frequentSpan
import it.unimi.dsi.fastutil.ints.Int2ObjectOpenHashMap
import kotlin.math.roundToInt
import kotlinx.coroutines.launch
import elnovia.Cell
import elnovia.ElnoviaContext
import elnovia.impl.Runtime
import elnovia.impl.balance
import elnovia.memo
import elnovia.onDestroy
import elnovia.ui.events.allNodes
import elnovia.ui.loop.LocalWindowContentDrawerRegistry
import elnovia.ui.platform.ElnoviaOwner
import elnovia.windowManagement.api.Window
import elnovia.windowManagement.extensions.contentSize
import elnovia.windowManagement.extensions.cursorVisible
import elnovia.windowManagement.api.Event

/**
 * Computes one window's root layout node as a cell body. openWindow passes its physical size cell
 * as contentSizeCell, so the realized layout spans the full pixel area. Each run also refreshes
 * the owner's node snapshots and registers the window's drawer again.
 */
private class RootLayoutNodeCellFunction(
    private val renderPerfMetrics: RenderPerfMetrics,
    private val window: Window,
    private val rootLayoutThunkCell: Cell<LayoutThunk>,
    private val contentSizeCell: Cell<IntSize>,
    private val devicePixelRatioCell: Cell<Double>,
    private val owner: ElnoviaOwner,
) : (ElnoviaContext) -> LayoutNode {
    /**
     * The order of steps is fixed: the node is built first, then published on the owner, then its
     * descendants are collected. The layout metric ends before the drawer is registered, so the
     * timing covers layout but not drawing.
     */
    override fun invoke(wc: ElnoviaContext): LayoutNode {
        renderPerfMetrics.startLayout(window.windowId)
        Runtime.enterScope(wc, 2303)
        // The thunk is realized against a rect from the origin to the size, so 1600x1200 gives
        // (0,0)-(1600,1200), and the node is placed at the origin before it is returned.
        val rootLayoutNode: LayoutNode = wc.memo(Runtime.closure(arrayOf<Any>(rootLayoutThunkCell, contentSizeCell)) {
            val layoutThunk = read(rootLayoutThunkCell)
            val contentSize = read(contentSizeCell)
            val realizedLayoutThunk = realizeThunk(
                layoutThunk,
                IntRect(
                    IntOffset.Zero,
                    contentSize,
                ),
            )
            val layoutNode = realizedLayoutThunk.node
            layoutNode.place(IntOffset.Zero)
            layoutNode
        })
        Runtime.exitScope(wc)
        // The drawer lambda below captures the ratio and density as they are at this run, not
        // values read later at draw time.
        val devicePixelRatio = wc.read(devicePixelRatioCell)
        val density: Density = wc.getCurrent(LocalDensity)
        owner.latestRootLayoutNode = rootLayoutNode
        // restore the state balance in case collecting the nodes fails midway
        val elnoviaState = wc.elnoviaState
        // With no elnovia state there is no balance to save, so -1 is kept and the restore call
        // below is skipped by the null check.
        val previousBalance = if (elnoviaState != null) elnoviaState.balance else -1
        // A failure while walking the tree is caught here, and the owner then gets an empty node
        // map instead of a partial one.
        val allNodesResult = runCatching {
            allNodes(rootLayoutNode)
        }
        wc.elnoviaState?.balance(previousBalance)
        owner.latestLayoutNodes = allNodesResult.getOrDefault(Int2ObjectOpenHashMap())
        Runtime.enterScope(wc, 2304)
        val coroutineScope = wc.rememberCoroutineScope()
        Runtime.exitScope(wc)
        // a hidden cursor makes the pointer leave the window content
        coroutineScope.launch {
            // This is sent from a coroutine, not inline in the layout pass. A visible cursor gets
            // the default synthetic event and a hidden one gets Exit.
            if (window.cursorVisible) {
                owner.sendSyntheticPointerInputEventIfNecessary()
            } else {
                owner.sendSyntheticPointerInputEventIfNecessary(PointerEventType.Exit)
            }
        }
        renderPerfMetrics.endLayout(window.windowId)
        val windowContentDrawerRegistry = wc.getCurrent(LocalWindowContentDrawerRegistry)
        windowContentDrawerRegistry.register(window.windowId) {
            // The drawer reads the window's live content size but uses the pixel ratio captured at
            // this run. For example, 800x600 at ratio 1.25 gives 1000x750 pixels, with each side
            // rounded.
            val contentSize = window.contentSize
            val pixelSize = IntSize(
                width = (contentSize.width * devicePixelRatio).roundToInt(),
                height = (contentSize.height * devicePixelRatio).roundToInt(),
            )
            frequentSpan("drawing") {
                val renderContext = RenderContext(
                    this,
                    density,
                )
                with(renderContext) {
                    rootLayoutNode.renderWithLayerScope(
                        IntRect(
                            IntOffset.Zero,
                            pixelSize,
                        )
                    )
                }
            }
        }
        // The id is copied into a local, so the destroy callback unregisters the same window id
        // the drawer was registered under.
        val windowId = window.windowId
        Runtime.enterScope(wc, 2305)
        wc.onDestroy {
            windowContentDrawerRegistry.unregister(windowId)
        }
        Runtime.exitScope(wc)
        return rootLayoutNode
    }
}

/**
 * Opens a window with [props] for as long as this call stays in the tree and composes [content] in it, under the
 * main overlay host: its UI root, its layout at the window's size in physical pixels, its root node, drawn by the
 * window each frame it changed, and its events handled by a [WindowEventHandler] (keys matched against [keymap]).
 * A close request calls [onCloseRequest].
 */
fun ElnoviaContext.openWindow(
  props: OpenPropertyMap,
  keymap: Map<Chord, Set<Trigger>> = emptyMap(),
  scale: Float = 1f,
  onCloseRequest: () -> Unit = {},
  content: ElnoviaContext.() -> Unit,
): Cell<WindowData> {
  // The window is created once for this call's lifetime and closed when the call is destroyed.
  val window = remember { windowManager.createWindow(props) }
  onDestroy { window.close() }
  val owner = rememberElnoviaOwner(window, scale)
  // Both cells are seeded from the window when first created. After that, only the Resized and
  // ScaleChanged handlers below write to them.
  val contentSizeCell = state { window.contentSize }
  val devicePixelRatioCell = state { window.devicePixelRatio.toDouble() }
  // Focus starts as true until a Focused event for this window arrives.
  val focused = remember { mutableStateOf(true) }
  val kbModifiersState = remember { mutableStateOf(ModifiersState.NONE) }
  // This one-slot array is rewritten on every run. The close handler is registered only once per
  // registry, yet it still calls the latest onCloseRequest.
  val currentOnCloseRequest = remember { arrayOf(onCloseRequest) }.also { it[0] = onCloseRequest }
  // Density combines the app scale with the device ratio, so scale 1.5 at ratio 2.0 gives 3.0.
  val density = Density(scale * read(devicePixelRatioCell).toFloat())
  return CompositionLocalProvider(
    localWindow provides window,
    LocalDensity provides density,
    LocalKeyboardModifiers provides kbModifiersState,
    LocalFontCache provides remember { FontCache(windowManager.fontCollection) },
    layoutBuilderStackCompositionLocal provides remember { LayoutBuilderStack() },
  ) {
    val focusRoot = remember { FocusNode.Root("window ${window.windowId}", DebugLocation(content), WindowFocusedSupplier(focused)) }
    // The content is collected into a layout builder with animation, then wrapped in the main
    // overlay host and the tooltip host before the UI root is formed.
    val uiRootCell = cell(Runtime.closure(arrayOf<Any?>(focusRoot, content)) { uiRoot(focusRoot, "window") { TooltipHost { OverlayHost(MainOverlayHost) { emitLayout(withAnimation { collectLayoutBuilder(content) }) } } } })
    // The logical content size is multiplied by the pixel ratio, with each side rounded, so
    // 800x600 at 2.0 gives 1600x1200.
    val physicalSizeCell = cell {
      val size = read(contentSizeCell)
      val ratio = read(devicePixelRatioCell)
      IntSize((size.width * ratio).roundToInt(), (size.height * ratio).roundToInt())
    }
    val rootLayoutThunkCell = cell(Runtime.closure(arrayOf<Any?>(uiRootCell, physicalSizeCell)) {
      val size = read(physicalSizeCell)
      // Fixed constraints equal to the physical size make the root fill the window exactly. A UI
      // root with no layout builder falls back to an empty builder with a fresh ID.
      performLayout(read(uiRootCell).layoutBuilder ?: EmptyLayoutBuilder(ID()), Constraints.fixed(size.width, size.height))
    })
    // The physical size cell is passed in the function's content size position, so the root node
    // is realized in pixels.
    val rootLayoutNodeCell = cell(Runtime.closure(
      arrayOf<Any?>(window, rootLayoutThunkCell, physicalSizeCell, devicePixelRatioCell, owner),
      RootLayoutNodeCellFunction(getCurrent(LocalRenderPerfMetrics), window, rootLayoutThunkCell, physicalSizeCell, devicePixelRatioCell, owner),
    ))
    val inputStateMachineCell = cell(Runtime.closure(arrayOf<Any?>(keymap), InputStateMachineFactory(keymap, 1000)))
    val registry = getCurrent(LocalEventHandlerRegistry)
    // Both handlers are built and registered once per registry value, and the destroy callback
    // below unregisters them.
    val handlers = remember(registry) {
      val windowEvents = WindowEventHandler(
        mutableStateOf(null), StateCell.Constant(DnDRoot()), window, owner, uiRootCell, inputStateMachineCell, kbModifiersState,
      )
      // This handler ignores events for other windows and returns Unhandled in every case, so it
      // never claims an event, even one it acted on.
      val windowState = { event: Event<*> ->
        event.letIfIs(WindowEvent) { e ->
          if (e.windowId == window.windowId) {
            e.letIfIs(WindowEvent.Resized) { contentSizeCell.set(it.size) }
            e.letIfIs(WindowEvent.ScaleChanged) { devicePixelRatioCell.set(it.scale.toDouble()) }
            e.letIfIs(WindowEvent.Focused) { focused.value = it.focused }
            e.letIfIs(WindowEvent.CloseRequested) { currentOnCloseRequest[0]() }
          }
        }
        EventHandlerResult.Unhandled
      }
      // Registration follows list order, so the window state handler is registered before
      // windowEvents.
      listOf(windowState, windowEvents).onEach(registry::register)
    }
    onDestroy { handlers.forEach(registry::unregister) }
    // The returned cell builds the window data from the window, the UI root cell and the root
    // layout node cell.
    cell(Runtime.closure(arrayOf<Any?>(window, uiRootCell, rootLayoutNodeCell), WindowDataCellFactory(window, uiRootCell, rootLayoutNodeCell)))
  }
}
