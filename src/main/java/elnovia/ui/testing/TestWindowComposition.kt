package elnovia.ui.testing

import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.IntRect
import elnovia.DebugLocation
import elnovia.ElnoviaContext
import elnovia.ID
import elnovia.remember
import elnovia.ui.core.EmptyLayoutBuilder
import elnovia.ui.core.FocusNode
import elnovia.ui.core.LayoutNode
import elnovia.ui.core.MainOverlayHost
import elnovia.ui.core.OverlayHost
import fleet.compose.theme.components.TooltipHost
import elnovia.ui.core.performLayout
import elnovia.ui.core.realizeThunk
import elnovia.ui.core.uiRoot
import elnovia.windowManagement.api.Window
import elnovia.windowManagement.api.WindowManager
import kotlinx.coroutines.Dispatchers
import org.jetbrains.skia.Bitmap
import kotlin.coroutines.CoroutineContext

/** A headless window that [testWindow] composes, lays out and draws into [bitmap]. */
interface TestWindow : AutoCloseable {
  val layoutNode: LayoutNode?
  val focusNode: FocusNode
  val density: Density
  val bitmap: Bitmap

  /** Reconciles pending state changes and redraws. */
  fun update()
  override fun close()
}

/** Effects of a test window run at once on the calling thread. */
fun testWindowEffectContext(): CoroutineContext = Dispatchers.Unconfined

/**
 * The content of a test window: a UI root laid out in a [windowWidth] square, realized and placed
 * at the origin under the main overlay host, with its root node and focus root reported.
 */
fun ElnoviaContext.testWindowContent(
  window: Window,
  scale: Float,
  windowManager: WindowManager,
  content: ElnoviaContext.() -> Unit,
  windowWidth: Int,
  onLayoutNode: (LayoutNode) -> Unit,
  onFocusNode: (FocusNode) -> Unit,
) {
  val focusRoot = remember { FocusNode.Root("testWindow", DebugLocation(content), { true }) }
  onFocusNode(focusRoot)
  val uiRoot = uiRoot(focusRoot, "testWindow") { TooltipHost { OverlayHost(MainOverlayHost, content) } }
  val layoutThunk = performLayout(uiRoot.layoutBuilder ?: EmptyLayoutBuilder(ID()), Constraints.fixed(windowWidth, windowWidth))
  val node = realizeThunk(layoutThunk, IntRect(0, 0, windowWidth, windowWidth)).node
  node.place(IntOffset.Zero)
  onLayoutNode(node)
}
