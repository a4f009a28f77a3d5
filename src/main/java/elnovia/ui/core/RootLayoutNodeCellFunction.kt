package elnovia.ui.core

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

private class RootLayoutNodeCellFunction(
    private val renderPerfMetrics: RenderPerfMetrics,
    private val window: Window,
    private val rootLayoutThunkCell: Cell<LayoutThunk>,
    private val contentSizeCell: Cell<IntSize>,
    private val devicePixelRatioCell: Cell<Double>,
    private val owner: ElnoviaOwner,
) : (ElnoviaContext) -> LayoutNode {
    override fun invoke(wc: ElnoviaContext): LayoutNode {
        renderPerfMetrics.startLayout(window.windowId)
        // Each enterScope must be closed by exitScope before the next scoped call.
        Runtime.enterScope(wc, 2303)
        // Layout is recomputed only when the thunk or the content size changes; the result is
        // placed at the origin.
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
        // Read outside the memo, so a ratio change re-registers the drawer without redoing layout.
        val devicePixelRatio = wc.read(devicePixelRatioCell)
        val density: Density = wc.getCurrent(LocalDensity)
        owner.latestRootLayoutNode = rootLayoutNode
        // restore the state balance in case collecting the nodes fails midway
        val elnoviaState = wc.elnoviaState
        // With no elnovia state there is no balance to save, so -1 is kept and the restore call
        // below is skipped by the null check.
        val previousBalance = if (elnoviaState != null) elnoviaState.balance else -1
        val allNodesResult = runCatching {
            allNodes(rootLayoutNode)
        }
        wc.elnoviaState?.balance(previousBalance)
        // If collecting fails, the owner gets an empty map instead of the error.
        owner.latestLayoutNodes = allNodesResult.getOrDefault(Int2ObjectOpenHashMap())
        Runtime.enterScope(wc, 2304)
        val coroutineScope = wc.rememberCoroutineScope()
        Runtime.exitScope(wc)
        // a hidden cursor makes the pointer leave the window content
        coroutineScope.launch {
            if (window.cursorVisible) {
                owner.sendSyntheticPointerInputEventIfNecessary()
            } else {
                owner.sendSyntheticPointerInputEventIfNecessary(PointerEventType.Exit)
            }
        }
        // Ends the layout measurement before drawing is set up.
        renderPerfMetrics.endLayout(window.windowId)
        val windowContentDrawerRegistry = wc.getCurrent(LocalWindowContentDrawerRegistry)
        windowContentDrawerRegistry.register(window.windowId) {
            val contentSize = window.contentSize
            // Scales the window content size by the pixel ratio, e.g. 800x600 at 2.0 gives
            // 1600x1200.
            val contentSize1 = IntSize(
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
                            contentSize1,
                        )
                    )
                }
            }
        }
        val windowId = window.windowId
        Runtime.enterScope(wc, 2305)
        // windowId is captured first so the drawer is removed when this scope is destroyed.
        wc.onDestroy {
            windowContentDrawerRegistry.unregister(windowId)
        }
        Runtime.exitScope(wc)
        return rootLayoutNode
    }
}
