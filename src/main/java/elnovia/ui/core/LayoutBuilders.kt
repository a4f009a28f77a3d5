package elnovia.ui.core

import androidx.compose.runtime.Composable
import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.layout.IntrinsicMeasureScope
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.layout.MultiContentMeasurePolicy
import androidx.compose.ui.layout.Placeable
import androidx.compose.ui.layout.AlignmentLine
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.IntRect
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.constrainHeight
import androidx.compose.ui.unit.constrainWidth
import elnovia.Bindings
import elnovia.ElnoviaContext
import elnovia.ID
import elnovia.withBindings
import elnovia.withoutElnovia
import androidx.compose.ui.layout.Measurable


/** A debug stack of the places where layouts were emitted. */
class LayoutEmissionStack(val location: Any, val debugName: String?, val parent: LayoutEmissionStack? = null) {
  fun child(location: Any, debugName: String? = null): LayoutEmissionStack = LayoutEmissionStack(location, debugName, this)

  override fun toString(): String =
    generateSequence(this) { it.parent }.joinToString(" <- ") { it.debugName ?: it.location.toString() }
}

/** Set while intrinsics are measured. */
val measuringIntrinsicsThreadLocal: ThreadLocal<Boolean> = ThreadLocal.withInitial { false }

/** Measures under constraints and gives a [LayoutThunk]; intrinsics run the same layout off-tree. */
interface ComposableMeasurable {
  val parentData: Any?

  @Composable
  fun ElnoviaContext.measure(constraints: Constraints): LayoutThunk
  fun minIntrinsicWidth(height: Int): Int
  fun maxIntrinsicWidth(height: Int): Int
  fun minIntrinsicHeight(width: Int): Int
  fun maxIntrinsicHeight(width: Int): Int
}

/**
 * How to lay content out under given constraints: a recipe measured many times. It keeps the
 * bindings of the place that built it, and [performLayout] measures under them.
 */
class LayoutBuilder(
  val stack: LayoutEmissionStack?,
  val measurable: ComposableMeasurable,
  val id: ID,
  val bindings: Bindings,
) {
  constructor(stack: LayoutEmissionStack?, measurable: ComposableMeasurable, id: ID, context: ElnoviaContext) :
    this(stack, measurable, id, context.bindings)

  val parentData: Any? get() = measurable.parentData

  fun minIntrinsicWidth(height: Int): Int = measurable.minIntrinsicWidth(height)
  fun maxIntrinsicWidth(height: Int): Int = measurable.maxIntrinsicWidth(height)
  fun minIntrinsicHeight(width: Int): Int = measurable.minIntrinsicHeight(width)
  fun maxIntrinsicHeight(width: Int): Int = measurable.maxIntrinsicHeight(width)
}

/** A builder whose [body] measures and returns the thunk. */
fun ElnoviaContext.LayoutBuilder(
  id: Int,
  stack: LayoutEmissionStack? = null,
  parentData: Any? = null,
  body: ElnoviaContext.(Constraints) -> LayoutThunk,
): LayoutBuilder = LayoutBuilder(stack, ComposableMeasurableImpl(parentData, body, bindings), id, bindings)

/** A builder of nothing: the minimum size, drawing nothing. */
fun EmptyLayoutBuilder(id: Int): LayoutBuilder =
  LayoutBuilder(null, ComposableMeasurableImpl(null, { c -> EmptyLayoutThunk(id, IntSize(c.minWidth, c.minHeight), c) }, Bindings.empty), id, Bindings.empty)

/**
 * A measured layout: its size plus a deferred realization for a viewport (the visible rectangle in
 * its own coordinates). [width] and [height] are constrained; the measured ones are raw.
 */
class LayoutThunk(
  val id: Int,
  val measuredWidth: Int,
  val measuredHeight: Int,
  val constraints: Constraints,
  val realize: (ElnoviaContext, IntRect) -> NodeWithOverlays,
) {
  val width: Int = constraints.constrainWidth(measuredWidth)
  val height: Int = constraints.constrainHeight(measuredHeight)
  val size: IntSize get() = IntSize(width, height)

  override fun toString(): String = "LayoutThunk#$id ${width}x$height"
}

fun ElnoviaContext.LayoutThunk(
  id: Int,
  width: Int,
  height: Int,
  constraints: Constraints,
  realization: ElnoviaContext.(IntRect) -> NodeWithOverlays,
): LayoutThunk = LayoutThunk(id, width, height, constraints, realize = realization)

@JvmName("layoutThunkOf")
fun LayoutThunk(
  context: ElnoviaContext,
  id: Int,
  width: Int,
  height: Int,
  constraints: Constraints,
  realize: (ElnoviaContext, IntRect) -> NodeWithOverlays,
): LayoutThunk = LayoutThunk(id, width, height, constraints, realize)

/** A thunk around an already realized node, of the node's size. */
fun NodeLayoutThunk(nodeWithOverlays: NodeWithOverlays, constraints: Constraints): LayoutThunk {
  val size = nodeWithOverlays.node.size
  return LayoutThunk(nodeWithOverlays.node.id, size.width, size.height, constraints) { _, _ -> nodeWithOverlays }
}

@JvmName("nodeLayoutThunkOf")
fun NodeLayoutThunk(context: ElnoviaContext, nodeWithOverlays: NodeWithOverlays, constraints: Constraints): LayoutThunk =
  NodeLayoutThunk(nodeWithOverlays, constraints)

/** A thunk that realizes to an empty node of [size]. */
fun EmptyLayoutThunk(id: Int, size: IntSize, constraints: Constraints): LayoutThunk =
  LayoutThunk(id, size.width, size.height, constraints) { ctx, _ ->
    NodeWithOverlays(ctx.rememberNode(size) { EmptyLayoutNode(size, id) })
  }

/** One placed child of a layout. */
data class LayoutThunkPlacement(val position: IntOffset, val layoutThunk: LayoutThunk)

/** The collectors that [emitLayout] adds to; [collectLayoutBuilders] opens one for its content. */
class LayoutBuilderStack {
  private val collectors = ArrayList<MutableList<LayoutBuilder>>()

  internal fun emit(builder: LayoutBuilder) {
    collectors.last().add(builder)
  }

  /** Takes back the builder emitted last into the current collector, if any. */
  internal fun takeLast(): LayoutBuilder? = collectors.lastOrNull()?.removeLastOrNull()

  internal inline fun collect(content: () -> Unit): List<LayoutBuilder> {
    val collector = ArrayList<LayoutBuilder>()
    collectors.add(collector)
    try {
      content()
    } finally {
      collectors.removeAt(collectors.lastIndex)
    }
    return collector
  }
}

val layoutBuilderStackCompositionLocal: ProvidableCompositionLocal<LayoutBuilderStack> =
  staticCompositionLocalOf { LayoutBuilderStack() }

/** Adds [layoutBuilder] to the current collector. */
fun ElnoviaContext.emitLayout(layoutBuilder: LayoutBuilder) {
  getCurrent(layoutBuilderStackCompositionLocal).emit(layoutBuilder)
}

fun <T : ElnoviaContext> collectLayoutBuilders(context: T, content: T.() -> Unit): List<LayoutBuilder> =
  context.getCurrent(layoutBuilderStackCompositionLocal).collect { context.content() }

@JvmName("collectLayoutBuildersOf")
fun ElnoviaContext.collectLayoutBuilders(content: ElnoviaContext.() -> Unit): List<LayoutBuilder> =
  collectLayoutBuilders(this, content)

/** One builder for [content]: empty for nothing, the builder for one, and a stack of several. */
fun ElnoviaContext.collectLayoutBuilder(content: ElnoviaContext.() -> Unit): LayoutBuilder {
  val builders = collectLayoutBuilders(this, content)
  val id = ID()
  return when (builders.size) {
    0 -> EmptyLayoutBuilder(id)
    1 -> builders[0]
    else -> LayoutBuilder(
      null,
      ComposableMeasurable(getCurrent(LocalDensity), getCurrent(LocalLayoutDirection), StackMeasurePolicy, builders, id),
      id,
      this,
    )
  }
}

private val StackMeasurePolicy = MeasurePolicy { measurables, constraints ->
  val placeables = measurables.map { it.measure(constraints) }
  layout(placeables.maxOfOrNull { it.width } ?: constraints.minWidth, placeables.maxOfOrNull { it.height } ?: constraints.minHeight) {
    placeables.forEach { it.place(0, 0) }
  }
}

/** Measures [layoutBuilder] in a scope keyed by its id, under the bindings it was built with. */
fun ElnoviaContext.performLayout(layoutBuilder: LayoutBuilder, constraints: Constraints): LayoutThunk =
  scope(layoutBuilder.id) {
    withBindings(layoutBuilder.bindings) {
      with(layoutBuilder.measurable) { measure(constraints) }
    }
  }

@JvmName("performLayoutOf")
fun performLayout(context: ElnoviaContext, layoutBuilder: LayoutBuilder, constraints: Constraints): LayoutThunk =
  context.performLayout(layoutBuilder, constraints)

private data class RealizeKey(val id: Int)

/** Realizes [layoutThunk] for [viewport] in a scope keyed by its id; the caller places the node. */
fun ElnoviaContext.realizeThunk(layoutThunk: LayoutThunk, viewport: IntRect): NodeWithOverlays =
  scope(RealizeKey(layoutThunk.id)) { layoutThunk.realize(this, viewport) }

@JvmName("realizeThunkOf")
fun realizeThunk(context: ElnoviaContext, layoutThunk: LayoutThunk, viewport: IntRect): NodeWithOverlays =
  context.realizeThunk(layoutThunk, viewport)

/** Measures content off-tree, keeping no state. */
fun measureStateless(context: ElnoviaContext, constraints: Constraints, content: (ElnoviaContext) -> Unit): LayoutThunk =
  context.bindings.capture().withoutElnovia {
    performLayout(collectLayoutBuilder(content), constraints)
  }

/** The viewport of a child placed at [position], in the child's coordinates. */
fun childViewport(position: IntOffset, width: Int, height: Int, viewport: IntRect): IntRect =
  viewport.intersect(IntRect(position.x, position.y, position.x + width, position.y + height)).translate(-position)

/** The MeasureScope the layouts measure in. */
open class ElnoviaMeasureScope(
  densityImpl: Density,
  override val layoutDirection: LayoutDirection,
) : MeasureScope, Density by densityImpl

/** Runs a MeasurePolicy against the child builders as Measurables. */
fun ComposableMeasurable(
  density: Density,
  layoutDirection: LayoutDirection,
  measurePolicy: MeasurePolicy,
  layoutBuilders: List<LayoutBuilder>,
  id: ID,
): ComposableMeasurable = ComposableMeasurableImpl(
  null,
  PolicyLayout(density, layoutDirection, id, listOf(layoutBuilders)) { m, c -> with(measurePolicy) { measure(m.flatten(), c) } },
  Bindings.empty,
)

fun ComposableMeasurable(
  measurePolicy: MultiContentMeasurePolicy,
  layoutBuilders: List<List<LayoutBuilder>>,
  density: Density,
  layoutDirection: LayoutDirection,
  id: ID,
): ComposableMeasurable = ComposableMeasurableImpl(
  null,
  PolicyLayout(density, layoutDirection, id, layoutBuilders) { m, c -> with(measurePolicy) { measure(m, c) } },
  Bindings.empty,
)

/** A child builder seen as a Measurable: measuring it lays it out in [context]. */
internal class BuilderMeasurable(private val context: ElnoviaContext, val builder: LayoutBuilder) :
  Measurable {
  override val parentData: Any? get() = builder.parentData
  override fun measure(constraints: Constraints): Placeable = ThunkPlaceable(context.performLayout(builder, constraints))
  override fun minIntrinsicWidth(height: Int): Int = builder.minIntrinsicWidth(height)
  override fun maxIntrinsicWidth(height: Int): Int = builder.maxIntrinsicWidth(height)
  override fun minIntrinsicHeight(width: Int): Int = builder.minIntrinsicHeight(width)
  override fun maxIntrinsicHeight(width: Int): Int = builder.maxIntrinsicHeight(width)
}

internal class ThunkPlaceable(val thunk: LayoutThunk) : Placeable() {
  init {
    measuredSize = IntSize(thunk.measuredWidth, thunk.measuredHeight)
    measurementConstraints = thunk.constraints
  }

  override fun get(alignmentLine: AlignmentLine): Int = AlignmentLine.Unspecified
}

/** Records where a layout places its children. */
internal class RecordingPlacementScope(
  override val parentWidth: Int,
  override val parentLayoutDirection: LayoutDirection,
) : Placeable.PlacementScope() {
  val placements = ArrayList<LayoutThunkPlacement>()

  override fun record(placeable: Placeable, position: IntOffset) {
    placements.add(LayoutThunkPlacement(position, (placeable as ThunkPlaceable).thunk))
  }
}

private class PolicyLayout(
  private val density: Density,
  private val layoutDirection: LayoutDirection,
  private val id: Int,
  private val layoutBuilders: List<List<LayoutBuilder>>,
  private val policy: MeasureScope.(List<List<BuilderMeasurable>>, Constraints) -> MeasureResult,
) : (ElnoviaContext, Constraints) -> LayoutThunk {
  override fun invoke(context: ElnoviaContext, constraints: Constraints): LayoutThunk {
    val measurables = layoutBuilders.map { list -> list.map { BuilderMeasurable(context, it) } }
    val result = ElnoviaMeasureScope(density, layoutDirection).policy(measurables, constraints)
    val scope = RecordingPlacementScope(result.width, layoutDirection)
    with(result) { scope.placeChildren() }
    return placedChildrenThunk(id, result.width, result.height, constraints, scope.placements)
  }
}
