/*
 * Builds an off-screen test window: it composes the given content under a fixed black-and-Inter
 * theme and the composition locals the UI tree needs, then renders the layout node into a square
 * Skia bitmap. The layout and focus nodes come back from testWindowContent through callbacks.
 * testWindowContent's composition is driven by a test Elnovia that holds posted updates in a queue
 * and runs them only on reconcile. Each TestWindow.update reconciles first and then redraws, and
 * drawTestWindow advances a simulated clock by 16 ms per frame. close must be called to destroy
 * the composition and free the bitmap.
 */
package elnovia.ui.testing

import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.renderWithLayerScope
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.scene.localLaunchCommandSendChannel
import androidx.compose.ui.text.FontRasterizationSettings
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.IntRect
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import fleet.compose.theme.Analytics
import fleet.compose.theme.keys.TextStyleKeys
import fleet.compose.theme.keys.ThemeKeys
import fleet.compose.theme.localAnalytics
import fleet.compose.theme.localFontRasterizationSettings
import fleet.compose.theme.localScale
import fleet.compose.theme.localTheme
import fleet.compose.theme.text.FontRasterSettingsFleetDefaults
import fleet.compose.theme.text.FontSpec
import fleet.compose.theme.text.TextSpec
import fleet.util.AtomicRef

import kotlin.reflect.full.memberProperties
import kotlin.time.Duration
import kotlin.time.Duration.Companion.milliseconds

import kotlinx.collections.immutable.PersistentList
import kotlinx.collections.immutable.persistentHashMapOf
import kotlinx.collections.immutable.persistentListOf
import kotlinx.coroutines.channels.Channel

import elnovia.Bindings
import elnovia.Elnovia
import elnovia.ElnoviaContext
import elnovia.TestElnovia
import elnovia.UpdateQueue
import elnovia.impl.effectCoroutineContextCompositionLocal
import elnovia.localElnoviaThrowExceptions
import elnovia.model.Theme
import elnovia.model.ThemeKey
import elnovia.elnovia
import elnovia.ui.core.FocusNode
import elnovia.ui.core.LayoutBuilderStack
import elnovia.ui.core.LayoutNode
import elnovia.ui.core.RenderContext
import elnovia.ui.core.animation.FrameTime
import elnovia.ui.core.layoutBuilderStackCompositionLocal
import elnovia.ui.core.localWindow
import elnovia.ui.loop.frameInvalidationCallbacksCompositionLocal
import elnovia.ui.loop.localWindowManager
import elnovia.windowManagement.api.Window
import elnovia.windowManagement.api.WindowManager
import elnovia.windowManagement.extensions.createWindow
import elnovia.windowManagement.extensions.devicePixelRatio
import elnovia.windowManagement.extensions.emptyOpenPropertyMap
import elnovia.windowManagement.extensions.windowManager

import org.jetbrains.skia.Bitmap
import org.jetbrains.skia.Canvas

fun testWindow(
  scale: Float = 1f,
  fontRasterSettings: FontRasterizationSettings = FontRasterSettingsFleetDefaults.defaultForCurrentPlatform(),
  content: ElnoviaContext.() -> Unit,
): TestWindow {
  val windowManager = windowManager()
  val window = windowManager.createWindow(emptyOpenPropertyMap())
  // The user scale is multiplied by the device pixel ratio, so scale 1.5 on a ratio-2 display
  // gives density 3.
  val windowDensity = Density(scale * window.devicePixelRatio)

  val layoutBuilderStack = LayoutBuilderStack()
  // One FrameTime is shared by every draw, starting at zero, so time moves only when
  // drawTestWindow advances it.
  val frameTime = FrameTime(Duration.ZERO)

  // Every theme key gets a fixed value: black for colors, a plain Inter 12sp font for text styles
  val testTheme = Theme(
    ThemeKeys::class.memberProperties
      .mapNotNull { it.get(ThemeKeys) as? ThemeKey<*> }
      .map { it to Color.Black }
      .plus(
        TextStyleKeys::class.memberProperties.mapNotNull { it.get(TextStyleKeys) as? ThemeKey<*> }.map {
          it to TextSpec(FontSpec("Inter", 12.sp))
        }
      )
      .toTypedArray()
      .let { persistentHashMapOf(*it) }
  )

  // layoutNode stays null until the onLayoutNode callback runs during composition. Reading
  // focusNode before onFocusNode has run throws UninitializedPropertyAccessException.
  var layoutNode: LayoutNode? = null
  lateinit var focusNode: FocusNode

  // The window is 100 dp square; at density 2 that is 200 px, and the bitmap is allocated at
  // windowWidth by windowWidth.
  val windowWidth = with(windowDensity) { 100.dp.roundToPx() }

  val testBitmap = Bitmap()
  testBitmap.allocN32Pixels(windowWidth, windowWidth)

  // The initial composition runs inside this call, so layoutNode must already be set when
  // drawTestWindow runs below, because drawTestWindow dereferences it with !!.
  val testElnovia = testElnoviaWithInvalidateCurrentFrameCallbacks {
    CompositionLocalProvider(
      LocalDensity provides windowDensity,
      localTheme provides testTheme,
      localScale provides scale,
      localFontRasterizationSettings provides fontRasterSettings,
      localAnalytics provides Analytics.NoopAnalytics,
      localWindow provides window,
      localWindowManager provides windowManager,
      localLaunchCommandSendChannel provides Channel(Channel.UNLIMITED),
      layoutBuilderStackCompositionLocal provides layoutBuilderStack,
      effectCoroutineContextCompositionLocal provides testWindowEffectContext(),
    ) {
      testWindowContent(
        window = window,
        scale = scale,
        windowManager = windowManager,
        content = content,
        windowWidth = windowWidth,
        onLayoutNode = { layoutNode = it },
        onFocusNode = { focusNode = it },
      )
    }
  }

  // The first frame is drawn here, so the bitmap holds rendered content as soon as testWindow
  // returns.
  drawTestWindow(
    testBitmap,
    windowDensity,
    frameTime,
    layoutNode,
    windowWidth
  )

  return object : TestWindow {
    // These getters read the captured local variables on each access, so later reassignments from
    // the composition callbacks show through.
    override val layoutNode: LayoutNode?
      get() = layoutNode
    override val focusNode: FocusNode
      get() = focusNode
    override val density: Density
      get() = windowDensity
    override val bitmap: Bitmap
      get() = testBitmap

    override fun close() {
      testElnovia.close()
      testBitmap.close()
    }

    // Pending updates are reconciled before drawing, so the bitmap shows the state after all
    // queued work.
    override fun update() {
      testElnovia.update()
      drawTestWindow(
        testBitmap,
        windowDensity,
        frameTime,
        layoutNode,
        windowWidth,
      )
    }
  }
}

private fun testElnoviaWithInvalidateCurrentFrameCallbacks(
  bindings: Bindings = Bindings.empty,
  content: ElnoviaContext.() -> Unit,
): TestElnovia {
  // Updates posted through the UpdateQueue are only collected here. They run when reconcile drains
  // the list, not when they are posted.
  val scheduledUpdates = AtomicRef(persistentListOf<() -> Unit>())
  // The list is handed to the composition through frameInvalidationCallbacksCompositionLocal. Null
  // is the empty state that runInvalidateCurrentFrameCallbacks resets it to.
  val invalidateCurrentFrameCallbacks = AtomicRef<PersistentList<() -> Boolean>?>(null)

  val updateQueue = UpdateQueue { update -> scheduledUpdates.updateAndGet { it.add(update) } }
  val elnovia = elnovia(bindings, updateQueue) {
    CompositionLocalProvider(
      frameInvalidationCallbacksCompositionLocal provides invalidateCurrentFrameCallbacks,
      localElnoviaThrowExceptions provides true,
    ) {
      content()
    }
  }
  // After the first composition, the callbacks decide whether one extra reconcile pass runs before
  // the TestElnovia is returned.
  val immediateReconciliationRequested = invalidateCurrentFrameCallbacks.runInvalidateCurrentFrameCallbacks()
  if (immediateReconciliationRequested) {
    elnovia.reconcile(scheduledUpdates)
  }
  return object : TestElnovia {
    override fun close() {
      elnovia.destroy()
    }

    override fun update() {
      elnovia.reconcile(scheduledUpdates)

      // Only one extra pass follows. Callbacks that are added during that pass wait until the next
      // update call.
      val immediateReconciliationRequested = invalidateCurrentFrameCallbacks.runInvalidateCurrentFrameCallbacks()
      if (immediateReconciliationRequested) {
        elnovia.reconcile(scheduledUpdates)
      }
    }
  }
}

private fun drawTestWindow(
  bitmap: Bitmap,
  density: Density,
  frameTime: FrameTime,
  layoutNode: LayoutNode?,
  windowWidth: Int,
) {
  // A fresh Canvas wraps the same bitmap on each draw, and nothing here clears the pixels left by
  // the previous frame.
  val canvas = Canvas(bitmap)
  with(RenderContext(canvas, density)) {
    with(layoutNode!!) {
      // Rendering is limited to the square from the origin to windowWidth pixels on each side.
      renderWithLayerScope(IntRect(IntOffset.Zero, IntSize(windowWidth, windowWidth)))
    }
  }
  // Advance the simulated clock by one frame
  frameTime.frameStartedAt += 16.milliseconds
}

// Runs scheduled updates until the queue stays empty, then updates elnovia
private fun Elnovia.reconcile(scheduledUpdates: AtomicRef<PersistentList<() -> Unit>>) {
  // getAndSet swaps in an empty list atomically, so updates posted while a batch runs land in the
  // new list. For example, if A schedules B, the first pass runs A, the second runs B, the third
  // finds the list empty and stops, and then Elnovia.update runs.
  do {
    val updatesToRun = scheduledUpdates.getAndSet(persistentListOf())
    updatesToRun.forEach { update ->
      update()
    }
  } while (updatesToRun.isNotEmpty())
  update()
}

// Returns true if any callback requests an immediate reconciliation
private fun AtomicRef<PersistentList<() -> Boolean>?>.runInvalidateCurrentFrameCallbacks(): Boolean {
  // map is eager, so all callbacks run before any checks the results.
  val invalidateCurrentFrameCallbacks = getAndSet(null)
  // Every callback runs, even after one returns true. getAndSet(null) consumes the list, and a null
  // list means false.
  return invalidateCurrentFrameCallbacks?.map { it() }?.any { it } ?: false
}
