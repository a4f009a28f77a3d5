package elnovia.ui.core

import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.snapshots.Snapshot
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.IntSize
import elnovia.Bindings
import elnovia.Cell
import elnovia.ElnoviaContext
import elnovia.ID
import elnovia._lambda
import elnovia.cell
import elnovia.impl.ElnoviaState
import elnovia.impl.Runtime
import elnovia.impl.balance
import elnovia.impl.getBalance
import elnovia.remember
import elnovia.state
import elnovia.withBindings
import elnovia.withoutElnovia
import elnovia.set

/** A layout result recomputed reactively in its own cell; reading a poisoned one rethrows. */
class LayoutThunkState {
  private val result = mutableStateOf<Result<LayoutThunk>?>(null)

  val layoutThunk: LayoutThunk
    get() = checkNotNull(result.value) { "layout thunk state was never updated" }.getOrThrow()

  fun update(state: ElnoviaState?, thunk: LayoutThunk) {
    result.value = Result.success(thunk)
  }

  fun poison(t: Throwable) {
    result.value = Result.failure(t)
  }
}

/** Remembers a [LayoutThunkState] that [layout] keeps updated in its own reactive region. */
fun ElnoviaContext.rememberUpdatedLayoutThunkState(bindings: Bindings? = null, layout: ElnoviaContext.() -> LayoutThunk): LayoutThunkState {
  val layoutThunkState = remember { LayoutThunkState() }
  val update: (ElnoviaContext) -> Unit = Runtime.closure(arrayOf(layout, layoutThunkState), LayoutThunkUpdate(layout, layoutThunkState))
  if (bindings == null) _lambda(update) else withBindings(bindings) { _lambda(update) }
  return layoutThunkState
}

/** The node and overlays realized behind a boundary. */
class BoundaryState {
  private val current = mutableStateOf<Result<NodeWithOverlays>?>(null)

  val layoutNode: LayoutNode get() = checkNotNull(current.value) { "boundary was never realized" }.getOrThrow().node
  val overlays: Cell<List<Overlay>> get() = current.value?.getOrNull()?.overlays ?: Cell { emptyList() }

  fun update(state: ElnoviaState?, node: LayoutNode, overlays: Cell<List<Overlay>>) {
    current.value = Result.success(NodeWithOverlays(node, overlays))
  }

  fun poison(t: Throwable) {
    current.value = Result.failure(t)
  }
}

/**
 * Runs [body]; if it throws, the failure is logged and the result is a thunk of the minimum size
 * that paints a purple box.
 */
fun ElnoviaContext.safeLayoutThunk(constraints: Constraints, body: ElnoviaContext.() -> LayoutThunk): LayoutThunk {
  val id = ID()
  val balance = elnoviaState?.getBalance() ?: -1
  return try {
    body()
  } catch (t: Throwable) {
    elnoviaState?.balance(balance)
    ElnoviaLogger.logger.error(t, "error in layout")
    val size = IntSize(constraints.minWidth, constraints.minHeight)
    LayoutThunk(id, size.width, size.height, constraints) { context, _ ->
      NodeWithOverlays(context.rememberNode(size) { RenderNode(size, id, "safeLayoutThunk", renderer = SafeLayoutThunkPainter(size)) })
    }
  }
}

/**
 * The thunk of a boundary: a stable [BoundaryLayoutNode] that renders what the realization, run in
 * its own reactive region, put into a [BoundaryState].
 */
fun ElnoviaContext.boundaryLayoutThunk(
  id: Int,
  layoutThunkState: LayoutThunkState,
  constraints: Constraints,
  capturedBindings: Bindings? = null,
): LayoutThunk {
  val thunk = layoutThunkState.layoutThunk
  return LayoutThunk(id, thunk.width, thunk.height, constraints) { viewport ->
    val boundaryState = remember { BoundaryState() }
    val realize = BoundaryWithBindings(layoutThunkState, viewport, boundaryState)
    if (capturedBindings == null) realize(this) else withBindings(capturedBindings) { realize(this) }
    val size = IntSize(thunk.width, thunk.height)
    val packedSize = (size.width.toLong() shl 32) or (size.height.toLong() and 0xffffffffL)
    val node = rememberNode(size, BoundaryLayoutNodeFactory(packedSize, id, boundaryState))
    val placeChild: (ElnoviaContext) -> Unit = Runtime.closure(arrayOf(node, boundaryState), BoundaryPlaceChild(node, boundaryState))
    _lambda(placeChild)
    NodeWithOverlays(node, cell(BoundaryOverlaysReader(boundaryState)))
  }
}

/**
 * Isolates [content] in its own reactive region: it is composed, laid out and realized apart from
 * the parent, and a failure inside paints a purple box in its place instead of failing the parent.
 */
@Composable
fun ElnoviaContext.boundary(content: ElnoviaContext.() -> Unit) {
  val id = ID()
  val layoutBuilderCell = state { EmptyLayoutBuilder(id) }
  _lambda {
    val balance = elnoviaState?.getBalance() ?: -1
    val builder = try {
      collectLayoutBuilder(content)
    } catch (t: Throwable) {
      elnoviaState?.balance(balance)
      ElnoviaLogger.logger.error(t, "error in boundary content")
      LayoutBuilder(id) { throw t }
    }
    layoutBuilderCell.set(builder)
  }
  val capturedBindings = bindings
  val measurable = ComposableMeasurableImpl(null, { constraints ->
    val layoutThunkState = rememberUpdatedLayoutThunkState {
      BoundaryLayoutThunkStateFactory(layoutBuilderCell, constraints).invoke(this)
    }
    safeLayoutThunk(constraints, BoundaryMeasure(id, layoutThunkState, constraints, capturedBindings))
  }, capturedBindings)
  emitLayout(LayoutBuilder(null, BoundaryMeasurable(measurable, layoutBuilderCell), id, capturedBindings))
}

@JvmName("boundaryOf")
fun boundary(context: ElnoviaContext, content: ElnoviaContext.() -> Unit) = context.boundary(content)

/** Intrinsics of a boundary are those of the builder inside. */
private class BoundaryMeasurable(
  private val measurable: ComposableMeasurable,
  private val layoutBuilderCell: Cell<LayoutBuilder>,
) : ComposableMeasurable by measurable {
  private fun <T> detached(f: (ElnoviaContext) -> T): T = Bindings.empty.capture().withoutElnovia { f(this) }
  override fun minIntrinsicWidth(height: Int): Int = detached(BoundaryMinIntrinsicWidth(layoutBuilderCell, height))
  override fun maxIntrinsicWidth(height: Int): Int = detached(BoundaryMaxIntrinsicWidth(layoutBuilderCell, height))
  override fun minIntrinsicHeight(width: Int): Int = detached(BoundaryMinIntrinsicHeight(layoutBuilderCell, width))
  override fun maxIntrinsicHeight(width: Int): Int = detached(BoundaryMaxIntrinsicHeight(layoutBuilderCell, width))
}
