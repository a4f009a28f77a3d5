package elnovia.ui.components.tree

import androidx.compose.animation.core.tween
import androidx.compose.runtime.DisposableEffect
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.IntRect
import elnovia.ElnoviaContext
import elnovia.StateCell
import elnovia.model.components.TreePath
import elnovia.model.components.TreeState
import elnovia.remember
import elnovia.scope
import elnovia.ui.components.ColumnLayout
import elnovia.ui.components.ItemVerticalPosition
import elnovia.ui.components.Row
import elnovia.ui.core.LayoutBuilder
import elnovia.ui.core.NodeWithOverlays
import elnovia.ui.core.RenderContext
import elnovia.ui.core.RenderNode
import elnovia.ui.core.animation.LocalAnimationCounter
import elnovia.ui.core.animation.LocalFrameTime
import elnovia.ui.core.childViewport
import elnovia.ui.core.performLayout
import elnovia.ui.core.realizeThunk
import elnovia.ui.core.rememberNode
import org.jetbrains.skia.Picture
import org.jetbrains.skia.PictureRecorder
import org.jetbrains.skia.Rect

/** The rows under the node toggled last ([toggledIndices]) as they slide in (progress 0 to 1) or out (1 to 0). */
class SlideAnimation(val toggledIndices: IntRange, val progress: Float)

/**
 * The rows in view during a slide: [topIndices], above the toggled rows, stay; [middleIndices], the toggled rows in
 * view, and [bottomIndices], the rows below them that show while they are hidden, slide.
 */
class SlideLayout(val topIndices: IntRange, val middleIndices: IntRange, val bottomIndices: IntRange) {
  val firstVisibleSlidingIndex: Int? get() = middleIndices.firstOrNull()
  val visibleSlidingIndices: Sequence<Int> get() = middleIndices.asSequence() + bottomIndices.asSequence()
}

/** The rows at [positions] in [viewport], split around the [toggledIndices] as [SlideLayout] tells; all on top without a slide. */
fun visibleItemsWithSliding(positions: List<ItemVerticalPosition>, viewport: IntRect, toggledIndices: IntRange?): SlideLayout {
  fun inView(i: Int, shift: Int = 0) = positions[i].y - shift < viewport.bottom && positions[i].y - shift + positions[i].height > viewport.top
  val visible = positions.indices.filter { inView(it) }
  val middle = visible.filter { toggledIndices != null && it in toggledIndices }
  if (middle.isEmpty()) return SlideLayout(visible.firstOrNull()?.rangeTo(visible.last()) ?: IntRange.EMPTY, IntRange.EMPTY, IntRange.EMPTY)
  val below = toggledIndices!!.last + 1
  // the rows below come up to the first toggled row in view
  val shift = positions.getOrNull(below)?.let { it.y - positions[middle.first()].y } ?: 0
  val end = (below until positions.size).firstOrNull { !inView(it, shift) } ?: positions.size
  return SlideLayout(visible.first() until middle.first(), middle.first()..middle.last(), below until end)
}

/** A picture of [items] (key, layout and position) laid out under [constraints], from [viewportLeft] to [viewportRight]. */
internal fun pictureForItems(
  context: ElnoviaContext, items: List<Triple<Any, LayoutBuilder, ItemVerticalPosition>>, constraints: Constraints,
  viewportLeft: Int, viewportRight: Int,
): Picture {
  val bounds = IntRect(viewportLeft, items.minOf { it.third.y }, viewportRight, items.maxOf { it.third.y + it.third.height })
  val recorder = PictureRecorder()
  val canvas = recorder.beginRecording(Rect.makeLTRB(bounds.left.toFloat(), bounds.top.toFloat(), bounds.right.toFloat(), bounds.bottom.toFloat()))
  val render = RenderContext(canvas, context.getCurrent(LocalDensity))
  for ((key, builder, position) in items) context.scope(key) {
    val thunk = performLayout(builder, constraints)
    val node = realizeThunk(thunk, IntRect(viewportLeft, 0, viewportRight, thunk.height)).node
    node.place(IntOffset(0, position.y))
    render.renderChild(node, bounds)
  }
  return recorder.finishRecordingAsPicture()
}

private val slideSpec = tween<Float>(200)

/** The slide of the rows of the node toggled last, by the frame clock; the toggled node is forgotten once it ends. */
internal fun ElnoviaContext.slideAnimation(state: StateCell<TreeState>, keys: List<Any>): SlideAnimation? {
  val treeState = read(state)
  val toggled = treeState.recentlyToggled ?: return null
  val index = keys.indexOf(toggled)
  val end = (index + 1 until keys.size).firstOrNull { toggled !in generateSequence((keys[it] as TreePath).parentPath) { p -> p.parentPath } }
    ?: keys.size
  if (index < 0 || end == index + 1) {
    state.update(TreeToggledIndicesReset)
    return null
  }
  val expanded = toggled in treeState.expansions
  return scope(toggled to expanded) {
    val frame = getCurrent(LocalFrameTime)
    val counter = getCurrent(LocalAnimationCounter)
    val startedAt = remember { frame.frameStartedAt }
    DisposableEffect(counter) {
      counter.increment()
      onDispose { counter.decrement() }
    }
    val fraction = slideSpec.fractionAt(frame.frameStartedAt - startedAt)
    if (fraction == null) state.update(TreeSlideProgressReset)
    fraction?.let { SlideAnimation(index + 1 until end, if (expanded) it else 1 - it) }
  }
}

/**
 * The rows in view of a tree's column during [slide]: those above the toggled rows in place, the others in a picture
 * (SlidePicture) that slides from under the toggled node's row.
 */
internal fun slidingPictureLazyColumn(slide: SlideAnimation, rows: List<Row>): (ElnoviaContext, IntRect, ColumnLayout) -> NodeWithOverlays =
  { ctx, viewport, column ->
    val positions = column.positions
    val layout = SlidingVisibleItemsLayout(positions, viewport, slide)(ctx)
    val top = layout.topIndices
    val middle = layout.middleIndices
    val keyed = (top + middle + layout.bottomIndices).map { rows[it].key to column.builders[it] }
    val children = top.mapTo(ArrayList()) { i ->
      val thunk = column.row(ctx, i)
      val at = IntOffset(0, positions[i].y)
      ctx.scope(rows[i].key) { realizeThunk(thunk, childViewport(at, thunk.width, thunk.height, viewport)) }.also { it.node.place(at) }
    }
    if (!middle.isEmpty()) {
      val picture = SlidePicture(top, layout.firstVisibleSlidingIndex, layout.bottomIndices, positions, middle,
        layout.visibleSlidingIndices, column.rowConstraints, viewport.left, viewport.right, keyed)(ctx)
      val clipTop = positions[middle.first].y.toFloat()
      val shift = (1 - slide.progress) * (positions[middle.last].y + positions[middle.last].height - clipTop)
      children += NodeWithOverlays(RenderNode(column.size, column.id, "slidePicture") {
        withCanvas {
          _canvas.skia.clipRect(Rect.makeLTRB(0f, clipTop, column.size.width.toFloat(), column.size.height.toFloat()))
          _canvas.skia.translate(0f, -shift)
          _canvas.skia.drawPicture(picture)
        }
      })
    }
    val container = ctx.rememberNode(column.size, ContainerNodeFactory(column.size, column.id))
    container.Children(ctx, children.map { it.node })
    ContainerLayoutBuilder(container, children)(ctx, column.constraints).realize(ctx, viewport)
  }
