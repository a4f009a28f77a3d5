package androidx.compose.ui.input.pointer

import androidx.compose.runtime.RememberObserver
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.DpOffset
import androidx.compose.ui.unit.IntSize
import elnovia.ArrayValue
import elnovia.ElnoviaContext
import elnovia.remember
import elnovia.ui.DebugLocation
import elnovia.ui.ElnoviaModifier
import elnovia.ui.applyModifier
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume

/** Where a [pointerInput] block runs: the node's size, and the events through [awaitPointerEventScope]. */
interface PointerInputScope : Density {
  val size: IntSize
  val extendedTouchPadding: Size

  /** With false, events that hit this node do not go on to the nodes behind it. */
  fun setShareWithNodesBehind(share: Boolean)

  suspend fun <R> awaitPointerEventScope(block: suspend AwaitPointerEventScope.() -> R): R
}

interface AwaitPointerEventScope : Density {
  val size: IntSize
  val extendedTouchPadding: Size

  /** The last event this node received. */
  val currentEvent: PointerEvent

  /** The next event this node receives in [pass]. */
  suspend fun awaitPointerEvent(pass: PointerEventPass = PointerEventPass.Main): PointerEvent

  /** Waits until the pointer enters this node. */
  suspend fun awaitEnter() {
    while (awaitPointerEvent().type != PointerEventType.Enter) continue
  }

  /** Waits until the pointer leaves this node, in an event left unconsumed if [requireUnconsumed]. */
  suspend fun awaitExit(requireUnconsumed: Boolean, pass: PointerEventPass) {
    while (true) {
      val event = awaitPointerEvent(pass)
      if (event.type == PointerEventType.Exit && (!requireUnconsumed || event.changes.none { it.isConsumed })) return
    }
  }

  fun toDpOffset(offset: Offset): DpOffset = DpOffset(offset.x.toDp(), offset.y.toDp())
}

/**
 * Runs a pointer input block as a coroutine, started on the first event, that the events of the node
 * resume. Events are delivered synchronously: a handler consumes a change before the next node sees it.
 */
private class SuspendingPointerInputFilter(
  private val block: suspend PointerInputScope.() -> Unit,
  density: Density,
) : PointerInputFilter(), PointerInputScope, AwaitPointerEventScope, Density by density, RememberObserver {
  private val scope = CoroutineScope(Dispatchers.Unconfined + SupervisorJob())
  private var job: Job? = null
  private val awaiters = ArrayList<Pair<PointerEventPass, CancellableContinuation<PointerEvent>>>()
  private var share = true

  override var size: IntSize = IntSize.Zero
  override val extendedTouchPadding: Size get() = Size.Zero
  override var currentEvent: PointerEvent = PointerEvent(emptyList(), PointerEventType.Unknown)
  override val shareWithNodesBehind: Boolean get() = share

  override fun setShareWithNodesBehind(share: Boolean) {
    this.share = share
  }

  override fun onPointerEvent(pointerEvent: PointerEvent, pass: PointerEventPass, bounds: IntSize) {
    size = bounds
    currentEvent = pointerEvent
    if (job == null) job = scope.launch(start = CoroutineStart.UNDISPATCHED) { block() }
    val ready = awaiters.filter { it.first == pass }
    awaiters.removeAll(ready)
    ready.forEach { it.second.resume(pointerEvent) }
  }

  override fun onCancel() {
    job?.cancel()
    job = null
    awaiters.clear()
  }

  override suspend fun <R> awaitPointerEventScope(block: suspend AwaitPointerEventScope.() -> R): R = block()

  override suspend fun awaitPointerEvent(pass: PointerEventPass): PointerEvent = suspendCancellableCoroutine { c ->
    val awaiter = pass to c
    awaiters.add(awaiter)
    c.invokeOnCancellation { awaiters.remove(awaiter) }
  }

  override fun onRemembered() {}
  override fun onForgotten() = scope.cancel()
  override fun onAbandoned() = scope.cancel()
}

private class FilterModifier(override val pointerInputFilter: PointerInputFilter) : PointerInputModifier

internal class SuspendPointerInputElement(
  private val keys: ArrayValue,
  private val block: suspend PointerInputScope.() -> Unit,
) : ElnoviaModifier {
  /** The element as a [PointerInputModifier] whose filter runs [block], for a node that takes its filter directly. */
  fun materialize(context: ElnoviaContext): Modifier.Element = with(context) {
    val density = getCurrent(LocalDensity)
    FilterModifier(remember(ArrayValue(arrayOf(keys, density))) { SuspendingPointerInputFilter(block, density) })
  }

  override fun wrap(content: ElnoviaContext.() -> Unit, debugLocation: DebugLocation): ElnoviaContext.() -> Unit = {
    val density = getCurrent(LocalDensity)
    // The block keeps running while the keys stay equal, as the node keeps its coroutine.
    val filter = remember(ArrayValue(arrayOf(keys, density))) { SuspendingPointerInputFilter(block, density) }
    applyModifier(FilterModifier(filter), debugLocation, content)
  }
}

/** Runs [block] for the pointer events of the content; it restarts when a key changes. */
fun Modifier.pointerInput(key1: Any?, block: suspend PointerInputScope.() -> Unit): Modifier =
  this then SuspendPointerInputElement(ArrayValue(arrayOf(key1)), block)

fun Modifier.pointerInput(key1: Any?, key2: Any?, block: suspend PointerInputScope.() -> Unit): Modifier =
  this then SuspendPointerInputElement(ArrayValue(arrayOf(key1, key2)), block)

fun Modifier.pointerInput(vararg keys: Any?, block: suspend PointerInputScope.() -> Unit): Modifier =
  this then SuspendPointerInputElement(ArrayValue(keys), block)

private class OnPointerEventElement(
  private val eventType: PointerEventType,
  private val pass: PointerEventPass,
  private val onEvent: AwaitPointerEventScope.(PointerEvent) -> Unit,
) : ElnoviaModifier {
  override fun wrap(content: ElnoviaContext.() -> Unit, debugLocation: DebugLocation): ElnoviaContext.() -> Unit = {
    // The running block calls the latest handler.
    val handler = remember { arrayOfNulls<AwaitPointerEventScope.(PointerEvent) -> Unit>(1) }
    handler[0] = onEvent
    applyModifier(Modifier.pointerInput(eventType, pass) {
      awaitPointerEventScope {
        while (true) {
          val event = awaitPointerEvent(pass)
          if (event.type == eventType) handler[0]!!(this, event)
        }
      }
    }, debugLocation, content)
  }
}

/** Calls [onEvent] for each event of [eventType] that the content receives in [pass]. */
fun Modifier.onPointerEvent(
  eventType: PointerEventType,
  pass: PointerEventPass = PointerEventPass.Main,
  onEvent: AwaitPointerEventScope.(event: PointerEvent) -> Unit,
): Modifier = this then OnPointerEventElement(eventType, pass, onEvent)

/** Marks a node's cursor; the owner shows the icon of the innermost marked node under the pointer. */
internal class PointerIconFilter(val icon: PointerIcon, val overrideDescendants: Boolean) : PointerInputFilter() {
  override fun onPointerEvent(pointerEvent: PointerEvent, pass: PointerEventPass, bounds: IntSize) {}
  override fun onCancel() {}
}

private data class PointerHoverIconModifier(val icon: PointerIcon, val overrideDescendants: Boolean) : PointerInputModifier {
  override val pointerInputFilter: PointerInputFilter = PointerIconFilter(icon, overrideDescendants)
}

/** Shows [icon] while the pointer is over the content; with [overrideDescendants], also over its marked descendants. */
fun Modifier.pointerHoverIcon(icon: PointerIcon, overrideDescendants: Boolean = false): Modifier =
  this then PointerHoverIconModifier(icon, overrideDescendants)
