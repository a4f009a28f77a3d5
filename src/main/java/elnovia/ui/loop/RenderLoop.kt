package elnovia.ui.loop

import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.MonotonicFrameClock
import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.scene.LaunchCommand
import androidx.compose.ui.scene.localLaunchCommandSendChannel
import elnovia.Bindings
import elnovia.ClosureContext
import elnovia.Elnovia
import elnovia.ElnoviaContext
import elnovia.UpdateQueue
import elnovia.elnovia
import elnovia.impl.OutsideRender
import elnovia.impl.effectCoroutineContextCompositionLocal
import elnovia.onDestroy
import elnovia.remember
import elnovia.ui.core.RenderPerfMetrics
import elnovia.windowManagement.api.EventHandlerRegistry
import elnovia.windowManagement.api.WindowManager
import elnovia.windowManagement.extensions.setContentDrawer
import fleet.util.AtomicRef
import fleet.util.async.HandleScope
import java.awt.EventQueue
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.ConcurrentLinkedQueue
import kotlin.coroutines.CoroutineContext
import kotlin.time.Duration.Companion.nanoseconds
import kotlinx.collections.immutable.PersistentList
import kotlinx.collections.immutable.persistentListOf
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.yield
import org.jetbrains.skia.Canvas

interface RenderLoop : CoroutineContext.Element {
  suspend fun stopAndJoin()

  val framesFlow: Flow<FrameInfo>

  /** A frame: its number since the loop started and the time its frame callbacks were given. */
  class FrameInfo(val frameNumber: Long, val frameTimeNanos: Long)

  override val key: CoroutineContext.Key<*> get() = Key

  companion object Key : CoroutineContext.Key<RenderLoop>
}

/** Where each window's drawer is kept; the window paints with it. */
interface WindowContentDrawerRegistry {
  fun register(windowId: Long, drawer: Canvas.() -> Unit)
  fun unregister(windowId: Long)
}

val LocalWindowContentDrawerRegistry: ProvidableCompositionLocal<WindowContentDrawerRegistry> =
  staticCompositionLocalOf(LocalWindowContentDrawerRegistryDefault)
val localWindowManager: ProvidableCompositionLocal<WindowManager> = staticCompositionLocalOf(LocalWindowManagerDefault)

@get:JvmName("getLocalWindowManagerUppercase")
val LocalWindowManager: ProvidableCompositionLocal<WindowManager> get() = localWindowManager
val LocalEventHandlerRegistry: ProvidableCompositionLocal<EventHandlerRegistry> = staticCompositionLocalOf(LocalEventHandlerRegistryDefault)

/** Runs a frame now, on the UI thread, instead of at the loop's next turn. */
val LocalReconcileSync: ProvidableCompositionLocal<(() -> Unit)?> = staticCompositionLocalOf(LocalReconcileSyncDefault)
val LocalRenderPerfMetrics: ProvidableCompositionLocal<RenderPerfMetrics> = staticCompositionLocalOf(LocalRenderPerfMetricsDefault)

val ElnoviaContext.windowManager: WindowManager get() = getCurrent(localWindowManager)

/** The callbacks the host runs after a reconcile; one that returns true asks for another reconcile before drawing. */
@Suppress("UNCHECKED_CAST")
val frameInvalidationCallbacksCompositionLocal = staticCompositionLocalOf {
  FrameInvalidationCallbacksCompositionLocalDefault() as AtomicRef<PersistentList<() -> Boolean>?>
}

/** The callbacks the loop gives each frame's info once the frame is reconciled and sent to paint. */
val frameCompletionCallbacksCompositionLocal = staticCompositionLocalOf(FrameCompletionCallbacksCompositionLocalDefault)

/** Registers [f] with the frame being reconciled under [bindings]. */
fun tryToInvalidateCurrentFrame(bindings: Bindings, f: () -> Boolean) {
  bindings[frameInvalidationCallbacksCompositionLocal].updateAndGet {
    (it ?: persistentListOf()).add(TryToInvalidateCurrentFrameAction(OutsideRender, f))
  }
}

@JvmName("tryToInvalidateCurrentFrameOf")
fun Bindings.tryToInvalidateCurrentFrame(f: () -> Boolean) = tryToInvalidateCurrentFrame(this, f)

fun tryToInvalidateCurrentFrame(context: ElnoviaContext, f: () -> Boolean) = tryToInvalidateCurrentFrame(context.bindings, f)

/** Gives [block] the info of every frame while this call stays in the tree. */
fun ElnoviaContext.onFrameCompletion(block: (ClosureContext, RenderLoop.FrameInfo) -> Unit) {
  val callbacks = getCurrent(frameCompletionCallbacksCompositionLocal)
  val current = remember { AtomicRef(block) }.also { it.set(block) }
  val callback = remember(callbacks) {
    OnFrameCompletionCallback(OutsideRender) { c, info -> current.get()(c, info) }.also { cb -> callbacks.updateAndGet { (it ?: persistentListOf()).add(cb) } }
  }
  onDestroy { callbacks.updateAndGet { it.remove(callback) } }
}

/**
 * The UI thread: AWT's event thread, where window events and painting arrive as well. A resumption always waits for
 * its turn there, even from that thread, so a frame never runs inside the event handler that asked for it.
 */
internal object UiDispatcher : CoroutineDispatcher() {
  override fun dispatch(context: CoroutineContext, block: Runnable) = EventQueue.invokeLater(block)
}

/**
 * Starts the loop that reconciles [root] and has its windows painted, in this handle's scope, on the UI thread. A
 * frame runs only when state changed, a frame callback waits, or a frame is asked for.
 */
suspend fun HandleScope.renderLoopHandle(bindings: Bindings, root: ElnoviaContext.() -> Unit): Pair<RenderLoop, MonotonicFrameClock> {
  val job = coroutineContext[Job]!!
  val loop = RenderLoopImpl(elnovia.windowManagement.extensions.windowManager(), job)
  val launchCommands = Channel<LaunchCommand>(Channel.UNLIMITED)
  val ui = UiDispatcher + loop.clock + loop
  launch(ui) { launchEffectsBlock(launchCommands) }
  launch(ui) { loop.run(bindings, root, launchCommands, coroutineContext) }
  return loop to loop.clock
}

/** Runs [body] with a started render loop and its frame clock; the loop stops when [body] returns. */
suspend fun withRenderLoopAndFrameClockSync(
  bindings: Bindings,
  root: ElnoviaContext.() -> Unit,
  body: suspend CoroutineScope.(RenderLoop, MonotonicFrameClock) -> Unit,
) = coroutineScope {
  val handleScope = object : HandleScope {
    override val coroutineContext = this@coroutineScope.coroutineContext
  }
  handleScope.renderLoopBlock(bindings, root) {
    val renderLoop = coroutineContext[RenderLoop]!!
    try {
      runRenderLoopBody { body(renderLoop, coroutineContext[MonotonicFrameClock]!!) }
    } finally {
      renderLoop.stopAndJoin()
    }
  }
}

/** A frame's share of a 60 Hz display refresh. */
private const val FRAME_INTERVAL_NANOS = 1_000_000_000L / 60

private class RenderLoopImpl(private val wm: WindowManager, private val job: Job) : RenderLoop, WindowContentDrawerRegistry {
  val metrics = RenderPerfMetrics()
  private val updates = ConcurrentLinkedQueue<() -> Unit>()
  private val wake = Channel<Unit>(Channel.CONFLATED)
  private val awaiters = ArrayList<(Long) -> Unit>()
  private val drawers = ConcurrentHashMap<Long, Canvas.() -> Unit>()
  private val invalidation = AtomicRef<PersistentList<() -> Boolean>?>(null)
  private val completion = FrameCompletionCallbacksCompositionLocalDefault()
  private val frames = MutableSharedFlow<RenderLoop.FrameInfo>(extraBufferCapacity = 64)
  private var frameNumber = 0L
  private lateinit var elnovia: Elnovia

  override val framesFlow: Flow<RenderLoop.FrameInfo> get() = frames

  override suspend fun stopAndJoin() {
    job.cancel()
    job.join()
  }

  val clock = object : MonotonicFrameClock {
    override suspend fun <R> withFrameNanos(onFrame: (frameTimeNanos: Long) -> R): R = suspendCancellableCoroutine { c: CancellableContinuation<R> ->
      synchronized(awaiters) { awaiters.add { time -> c.resumeWith(runCatching { onFrame(time) }) } }
      wake.trySend(Unit)
    }
  }

  override fun register(windowId: Long, drawer: Canvas.() -> Unit) {
    drawers[windowId] = drawer
  }

  override fun unregister(windowId: Long) {
    if (drawers.remove(windowId) != null) wm.setContentDrawer(windowId, null)
  }

  suspend fun run(bindings: Bindings, root: ElnoviaContext.() -> Unit, launchCommands: Channel<LaunchCommand>, effects: CoroutineContext) {
    try {
      elnovia = elnovia(bindings, UpdateQueue { updates.add(it); wake.trySend(Unit) }) {
        CompositionLocalProvider(
          localWindowManager provides wm,
          LocalEventHandlerRegistry provides wm,
          LocalWindowContentDrawerRegistry provides this@RenderLoopImpl,
          LocalRenderPerfMetrics provides metrics,
          LocalReconcileSync provides ::frame,
          frameInvalidationCallbacksCompositionLocal provides invalidation,
          frameCompletionCallbacksCompositionLocal provides completion,
          localLaunchCommandSendChannel provides launchCommands,
          effectCoroutineContextCompositionLocal provides effects,
        ) { root() }
      }
      while (true) {
        val start = System.nanoTime()
        frame()
        wake.receive()
        // the next frame runs at a later turn, after the events that came in meanwhile, and at most once a display
        // refresh: a frame that asks for another (an animation) does not spin
        val wait = start + FRAME_INTERVAL_NANOS - System.nanoTime()
        if (wait > 0) delay(wait.nanoseconds) else yield()
      }
    } finally {
      if (::elnovia.isInitialized) elnovia.destroy()
      drawers.keys.forEach(::unregister)
      launchCommands.close()
    }
  }

  /** Frame callbacks, then reconcile (again if an invalidation callback asks), then the windows' paint and the frame's info. */
  private fun frame() {
    val time = System.nanoTime()
    synchronized(awaiters) { awaiters.toList().also { awaiters.clear() } }.forEach { it(time) }
    metrics.startReconcile()
    reconcile()
    if (invalidation.getAndSet(null)?.any { it() } == true) reconcile()
    invalidation.set(null)
    metrics.endReconcile()
    drawers.forEach { (windowId, drawer) ->
      wm.setContentDrawer(windowId) {
        metrics.startPainting(windowId)
        try {
          drawer()
        } finally {
          metrics.endPainting(windowId)
        }
      }
    }
    val info = RenderLoop.FrameInfo(frameNumber++, time)
    completion.get()?.forEach { it(ClosureContext, info) }
    frames.tryEmit(info)
  }

  private fun reconcile() {
    while (true) updates.poll()?.invoke() ?: break
    elnovia.update()
  }
}
