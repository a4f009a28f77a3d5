/*
 * Draws a scroll bar over a scroll container and turns pointer input on it into scroll position
 * changes. ScrollBar reads the ScrollState cell, stops when either size is unknown, picks axis
 * accessors for the bar's direction, makes the drag-start, view-state and scrolling cells, and
 * passes them all to the body. ScrollBarContent builds the track with its wheel, press, move and
 * release handlers and places the thumb inside it. A press on the track records a drag start;
 * moves write the position while it is set; release clears it. The other helpers derive
 * visibility, alignment, colour, size and clamped positions from those shared cells and the
 * options.
 */
package fleet.compose.theme.components

import elnovia.model.ThemeKey
import androidx.compose.animation.core.AnimationSpec
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.hoverable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.PointerEventType
import androidx.compose.ui.input.pointer.onPointerEvent
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.DpOffset
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.dp
import elnovia.Cell
import elnovia.ClosureContext
import elnovia.ElnoviaContext
import elnovia.StateCell
import elnovia.readNonReactive
import elnovia.remember
import elnovia.state
import elnovia.ui.components.DragDirection
import elnovia.ui.components.ScrollBarVisibility
import elnovia.ui.core.ScrollState
import elnovia.ui.withModifier
import fleet.compose.theme.events.DragPosition
import fleet.compose.theme.keys.ThemeKeys
import fleet.compose.theme.theme
import kotlinx.coroutines.flow.FlowCollector
import androidx.compose.foundation.interaction.Interaction
import androidx.compose.ui.geometry.Offset

/** How a scroll bar looks and when it shows. */
data class ScrollBarOptions(
  val direction: DragDirection,
  val visibility: ScrollBarVisibility,
  val thickness: Dp = 4.dp,
  val activeThickness: Dp = 8.dp,
  val startPadding: Dp = 2.dp,
  val endPadding: Dp = 2.dp,
  val minThumbLength: Dp = 24.dp,
  val borderRadius: Dp = 4.dp,
)

/** Whether the scroll position moved lately. */
enum class ScrollBarState { Idle, Moving }

/** The pointer over the bar, over its thumb, and whether the thumb is being dragged. */
data class ScrollBarViewState(val isHovered: Boolean, val isThumbHovered: Boolean, val isDragged: Boolean)

/**
 * Remembered on direction and visibility, so later passes get the same options instance while both
 * stay unchanged.
 */
fun ElnoviaContext.scrollBarOptions(direction: DragDirection, visibility: ScrollBarVisibility): ScrollBarOptions =
  remember(direction, visibility) { ScrollBarOptions(direction, visibility) }

/**
 * A scroll bar over the container of [scrollState], at its end (or bottom): a thumb as long as the
 * viewport is of the content, placed by the position, shown as [options] says; dragging the thumb or
 * turning the wheel over the bar scrolls.
 */
fun ElnoviaContext.ScrollBar(scrollState: StateCell<ScrollState>, options: ScrollBarOptions) {
  val state = read(scrollState)
  // With the content size or the viewport size still null there is nothing to size a thumb
  // against, so nothing is drawn.
  if (state.contentSize == null || state.scrollSize == null) return
  // Axis accessors chosen once so the rest works for either direction: length reads the coordinate
  // along the bar, withLength replaces it, side reads the matching extent; for a horizontal bar
  // withLength(DpOffset(3.dp, 7.dp), 10.dp) gives DpOffset(10.dp, 7.dp).
  val horizontal = options.direction == DragDirection.HORIZONTAL
  val length: (DpOffset) -> Dp = if (horizontal) ExtractLengthX else ExtractLengthY
  val withLength: (DpOffset, Dp) -> DpOffset = if (horizontal) { o, l -> o.copy(x = l) } else { o, l -> o.copy(y = l) }
  val side: (DpSize) -> Dp = if (horizontal) { s -> s.width } else { s -> s.height }
  // Three state cells made here and handed down, so the body and its pointer handlers read and
  // write the same ones.
  val dragStart = state(DragStartPositionThunk)
  val viewState = state(DefaultViewState)
  val scrolling = state(IdleScrolling)
  // fillMaxSize gives the bar the whole container's area to place its track in.
  withModifier(Modifier.fillMaxSize()) {
    // ScrollBarBody yields a content function that is then invoked on the receiver withModifier
    // provides.
    ScrollBarBody(length, withLength, side, scrollState, state, dragStart, viewState, scrolling, options)(this)
  }
}

/**
 * Active means the pointer is over the bar, or a drag start is recorded.
 */
internal fun isScrollBarActive(context: ElnoviaContext, viewState: StateCell<ScrollBarViewState>, dragStart: StateCell<Dp?>): Boolean =
  context.read(viewState).isHovered || context.read(dragStart) != null

internal fun isScrollBarVisible(
  context: ElnoviaContext, options: ScrollBarOptions, scrolling: StateCell<ScrollBarState>,
  viewState: StateCell<ScrollBarViewState>, dragStart: StateCell<Dp?>, contentLength: Float, viewportLength: Float,
): Boolean {
  // Content that fits the viewport never shows a bar, whatever the visibility options say; content
  // 300 with viewport 300 returns false.
  if (contentLength <= viewportLength) return false
  val visibility = options.visibility
  // Otherwise any one of three routes shows it: alwaysVisible; visibleOnHover while active;
  // visibleOnScroll or firstRender while the scrolling cell reads Moving.
  return visibility.alwaysVisible ||
    (visibility.visibleOnHover && isScrollBarActive(context, viewState, dragStart)) ||
    ((visibility.visibleOnScroll || visibility.firstRender) && context.read(scrolling) == ScrollBarState.Moving)
}

/**
 * Horizontal bars sit along the bottom edge from the start; vertical ones along the end edge from
 * the top.
 */
internal fun scrollBarAlignment(options: ScrollBarOptions): Alignment =
  if (options.direction == DragDirection.HORIZONTAL) Alignment.BottomStart else Alignment.TopEnd

/** Shows quickly, fades out slowly. */
internal fun <T> scrollBarAnimation(isVisible: Boolean): AnimationSpec<T> = tween(if (isVisible) 100 else 500)

/**
 * The thumb's colour by drag and hover state, from the thumb keys.
 */
internal fun scrollThumbBackgroundColor(context: ElnoviaContext, viewState: StateCell<ScrollBarViewState>, options: ScrollBarOptions): Color =
  scrollBarStateColor(context, viewState, ThemeKeys.ScrollBarThumbPressed, ThemeKeys.ScrollBarThumbHovered, ThemeKeys.ScrollBarThumbDefault)

/**
 * The track's colour by the same rule, from the track keys.
 */
internal fun scrollTrackBackgroundColor(context: ElnoviaContext, viewState: StateCell<ScrollBarViewState>, options: ScrollBarOptions): Color =
  scrollBarStateColor(context, viewState, ThemeKeys.ScrollBarTrackPressed, ThemeKeys.ScrollBarTrackHovered, ThemeKeys.ScrollBarTrackDefault)

/** [dragged] while the thumb is dragged, else [hovered] while the bar is hovered, else [default]. */
private fun scrollBarStateColor(
  context: ElnoviaContext, viewState: StateCell<ScrollBarViewState>, dragged: ThemeKey<Color>, hovered: ThemeKey<Color>, default: ThemeKey<Color>,
): Color {
  val view = context.read(viewState)
  // Dragging is checked before hovering, so a drag keeps the pressed colour even when isHovered
  // reads false.
  return context.theme[if (view.isDragged) dragged else if (view.isHovered) hovered else default]
}

internal object ScrollPositionGetter : (ClosureContext, ScrollState) -> DpOffset {
  /**
   * Returns the state's position as it stands.
   */
  override fun invoke(context: ClosureContext, state: ScrollState): DpOffset = state.position
}

/** Sets the position, kept within the content. */
internal object ScrollPositionSetter : (ScrollState, DpOffset) -> ScrollState {
  override fun invoke(state: ScrollState, position: DpOffset): ScrollState {
    // Without both sizes there is no bound to clamp to, so the position is stored as given.
    val content = state.contentSize ?: return state.copy(position = position)
    val viewport = state.scrollSize ?: return state.copy(position = position)
    // Each axis is clamped to 0 through content minus viewport, the upper bound floored at 0 so
    // coerceIn never gets an empty range and smaller content pins the axis to 0; content height
    // 1000, viewport 400: y 700 becomes 600, y -5 becomes 0.
    return state.copy(
      position = DpOffset(
        position.x.coerceIn(0.dp, (content.width - viewport.width).coerceAtLeast(0.dp)),
        position.y.coerceIn(0.dp, (content.height - viewport.height).coerceAtLeast(0.dp)),
      ),
    )
  }
}

/**
 * Collects the source's interactions into collector inside an effect keyed on the source.
 */
internal fun LaunchedHoverCollector(context: ElnoviaContext, interactionSource: MutableInteractionSource, collector: FlowCollector<Interaction>) =
  context.LaunchedEffect(interactionSource) { interactionSource.interactions.collect(collector) }

/** Runs [block] on every pass but the first. */
internal fun ElnoviaContext.skipFirstRenderInvocation(block: ElnoviaContext.() -> Unit) {
  // A remembered one-element array holds the flag as a plain mutable value rather than a state
  // cell.
  val first = remember { booleanArrayOf(true) }
  // The first pass only clears the flag and skips block; every later pass runs block.
  if (first[0]) first[0] = false else block()
}

/** Moves the thumb [offset] dp along the bar. */
internal fun Modifier.scrollThumbPosition(options: ScrollBarOptions, offset: Float): Modifier =
  if (options.direction == DragDirection.HORIZONTAL) padding(start = offset.dp) else padding(top = offset.dp)

/**
 * Enter and Exit on the thumb toggle isThumbHovered; the fill reads color inside drawBehind, so it
 * takes the colour current when the thumb draws.
 */
internal fun Modifier.scrollThumb(viewState: StateCell<ScrollBarViewState>, color: Cell<Color>, radius: Dp): Modifier =
  onPointerEvent(PointerEventType.Enter) { viewState.update { it.copy(isThumbHovered = true) } }
    .onPointerEvent(PointerEventType.Exit) { viewState.update { it.copy(isThumbHovered = false) } }
    .clip(RoundedCornerShape(radius))
    .drawBehind { drawRect(color.readNonReactive()) }

/** The thumb is [length] dp long, and thicker while the bar is active. */
internal fun Modifier.scrollThumbSize(isActive: Boolean, length: Float, options: ScrollBarOptions): Modifier {
  // With default options a vertical thumb of length 50f is size(4.dp, 50.dp) when inactive and
  // size(8.dp, 50.dp) when active.
  val thickness = if (isActive) options.activeThickness else options.thickness
  return if (options.direction == DragDirection.HORIZONTAL) size(length.dp, thickness) else size(thickness, length.dp)
}

/**
 * The thumb is a plain Box; its size, position, shape and fill all come from modifier.
 */
internal fun ElnoviaContext.scrollThumbView(modifier: Modifier) = Box(modifier)

/**
 * The bar: a track across the container that takes hover, the wheel and, while visible, the thumb
 * drags, and the thumb at [absoluteScrollBarOffset], faded by [alpha]. A drag moves the position by the thumb's movement times
 * [trackLengthToPositionRatio].
 */
internal class ScrollBarContent(
  private val isVisible: Boolean,
  private val alpha: State<Float>,
  private val viewState: StateCell<ScrollBarViewState>,
  private val scrollPosition: StateCell<DpOffset>,
  private val absoluteScrollBarOffset: Dp,
  private val trackLength: Dp,
  private val trackLengthToPositionRatio: Float,
  private val length: (DpOffset) -> Dp,
  private val withLength: (DpOffset, Dp) -> DpOffset,
  private val density: Density,
  private val state: ScrollState,
  private val dragStartPositionThunk: StateCell<Dp?>,
  private val side: (DpSize) -> Dp,
  private val options: ScrollBarOptions,
  private val trackColor: State<Color>,
  private val trackInteractionSource: MutableInteractionSource,
  private val thumbColor: State<Color>,
  private val isActive: Boolean,
  private val scrollState: StateCell<ScrollState>,
) : (BoxScope) -> Unit {
  override fun invoke(box: BoxScope) {
    val horizontal = options.direction == DragDirection.HORIZONTAL
    val thickness = if (isActive) options.activeThickness else options.thickness
    // The wheel handler takes a density and a pixel delta and returns whether it scrolled, which
    // decides below whether the event is consumed.
    val wheel = scrollBarWheelInput(scrollState)
    // The track spans the full length and is thickness deep; its background is trackColor faded by
    // alpha, both read at this invocation.
    val track = (if (horizontal) Modifier.fillMaxWidth().height(thickness) else Modifier.fillMaxHeight().width(thickness))
      .background(fleet.compose.theme.graphics.applyAlpha(trackColor.value, alpha.value))
      .hoverable(trackInteractionSource)
      .onPointerEvent(PointerEventType.Scroll) { event ->
        val change = event.changes[0]
        // Each unit of scrollDelta is scaled to 40 dp in pixels; scrollDelta.y 1.5 at density 2
        // gives 1.5 × 80 = 120 px.
        val step = 40.dp.toPx()
        if (wheel(this@ScrollBarContent.density, Offset(change.scrollDelta.x * step, change.scrollDelta.y * step))) change.consume()
      }
      .onPointerEvent(PointerEventType.Press) { event ->
        val change = event.changes[0]
        // The press point in dp, projected onto the bar's axis by length.
        val at = toDpOffset(change.position)
        val offset = length(at).value
        // A drag starts only while the bar is visible and the press falls between
        // absoluteScrollBarOffset and that plus trackLength; offset 100, track 300: a press at 250
        // starts one, 450 does not.
        if (isVisible && offset >= absoluteScrollBarOffset.value && offset <= absoluteScrollBarOffset.value + trackLength.value) {
          // The start comes from DragThumbLength with the press point and offset; isDragged
          // switches colours to the pressed ones, and consuming marks the press handled.
          dragStartPositionThunk.update(DragThumbLength(length, DragPosition(at, 0f, 0f), absoluteScrollBarOffset.value))
          viewState.update { it.copy(isDragged = true) }
          change.consume()
        }
      }
      .onPointerEvent(PointerEventType.Move) { event ->
        val start = dragStartPositionThunk.readNonReactive() ?: return@onPointerEvent
        // Moves without a recorded start are ignored; otherwise the axis distance from the start,
        // times trackLengthToPositionRatio, replaces that axis of the position: start 20 dp,
        // pointer 70 dp, ratio 3 gives 150 dp, the other axis kept.
        val thumbOffset = length(toDpOffset(event.changes[0].position)) - start
        scrollPosition.update { withLength(it, thumbOffset * trackLengthToPositionRatio) }
      }
      .onPointerEvent(PointerEventType.Release) {
        // Release matters only during a drag: the start cell and the view state are both reset.
        if (dragStartPositionThunk.readNonReactive() != null) {
          dragStartPositionThunk.update(DragThumbReset)
          viewState.update(ViewStateReset)
        }
      }
    box.Box(track) {
      // scrollBarBoxContent draws the thumb inside the track, given the offset and track length as
      // raw dp values.
      scrollBarBoxContent(options, absoluteScrollBarOffset.value, viewState, thumbColor, alpha, isActive, trackLength.value)(this)
    }
  }
}
