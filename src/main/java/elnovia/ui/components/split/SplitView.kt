package elnovia.ui.components.split

import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.awaitEachGesture
import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.input.pointer.PointerIcon
import androidx.compose.ui.input.pointer.pointerHoverIcon
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.Layout
import androidx.compose.ui.layout.MultiContentMeasurePolicy
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import elnovia.ElnoviaContext
import elnovia.StateCell
import elnovia.readNonReactive
import elnovia.ui.components.IslandsLayoutLocals
import elnovia.ui.components.SplitterStyle
import elnovia.ui.withModifier
import fleet.compose.theme.keys.ThemeKeys
import fleet.compose.theme.theme
import kotlin.math.roundToInt

/** Horizontal: the panes side by side; Vertical: one above the other. */
enum class SplitDirection { Horizontal, Vertical }

/** The pane that takes what the view gains or loses when it is resized; the other keeps its size. */
enum class StretchPolicy { First, Second }

/** The splitter's [thickness], and the sizes below which the splitter does not shrink a pane. */
data class SplitViewOptions(
  val thickness: Dp = 1.dp,
  val minFirstSize: Dp = 20.dp,
  val minSecondSize: Dp = 20.dp,
)

/**
 * Two panes, [SplitContext.first] and [SplitContext.second], along [direction] with a splitter between
 * them that can be dragged. [splitState] holds the size of the pane that does not stretch (half the view
 * while null). A pane whose visibility is false is left out and the other takes the whole view.
 */
@Composable
fun ElnoviaContext.splitView(
  direction: SplitDirection,
  stretchPolicy: StretchPolicy,
  options: SplitViewOptions,
  splitState: StateCell<Dp?>,
  content: SplitContext.() -> Unit,
) {
  val (first, second) = SplitContext(this).apply(content).collect()
  val firstVisible = read(first.visibility)
  val secondVisible = read(second.visibility)
  val fixedSize = read(splitState)
  val horizontal = direction == SplitDirection.Horizontal
  val splitterColor = when (IslandsLayoutLocals.LocalSplitterStyle.current) {
    SplitterStyle.Full -> theme[ThemeKeys.SeparatorDefault]
  }
  // the view's size along the split and the room for the panes in it, as last measured
  val total = IntArray(2)
  // the first pane's size from the fixed pane's, and the fixed pane's from the first's
  fun flip(size: Int, room: Int) = if (stretchPolicy == StretchPolicy.Second) size else room - size
  // the first pane's size kept to both panes' minimums
  fun Density.within(first: Int, room: Int) =
    first.coerceIn(minOf(options.minFirstSize.roundToPx(), room), (room - options.minSecondSize.roundToPx()).coerceAtLeast(0))
  val splitter: ElnoviaContext.() -> Unit = {
    val modifier = Modifier.background(splitterColor)
      .pointerHoverIcon(if (horizontal) PointerIcon.ColResize else PointerIcon.Default)
      .pointerInput(direction, stretchPolicy) {
        awaitEachGesture {
          val down = awaitFirstDown()
          down.consume()
          val start = if (horizontal) down.positionOnScreen.x else down.positionOnScreen.y
          val startSize = splitState.readNonReactive()?.toPx() ?: (total[0] / 2f)
          while (true) {
            val change = awaitPointerEvent().changes.firstOrNull() ?: break
            if (!change.pressed) break
            val moved = (if (horizontal) change.positionOnScreen.x else change.positionOnScreen.y) - start
            val size = startSize + if (stretchPolicy == StretchPolicy.Second) moved else -moved
            // the stored size keeps to the limits the layout shows it within
            splitState.set(flip(within(flip(size.roundToInt(), total[1]), total[1]), total[1]).toDp())
            change.consume()
          }
        }
      }
    withModifier(modifier) { Box {} }
  }
  val panes = listOf<ElnoviaContext.() -> Unit>(
    { if (firstVisible) withModifier(Modifier.clip(first.shape)) { first.builder(this) } },
    { if (firstVisible && secondVisible) splitter() },
    { if (secondVisible) withModifier(Modifier.clip(second.shape)) { second.builder(this) } },
  )
  Layout(panes, Modifier, MultiContentMeasurePolicy { measurables, constraints ->
    val main = if (horizontal) constraints.maxWidth else constraints.maxHeight
    val cross = if (horizontal) constraints.maxHeight else constraints.maxWidth
    total[0] = main
    fun fixed(size: Int) = if (horizontal) Constraints.fixed(size, cross) else Constraints.fixed(cross, size)
    val firstPane = measurables[0].singleOrNull()
    val splitterPane = measurables[1].singleOrNull()
    val secondPane = measurables[2].singleOrNull()
    val thickness = if (splitterPane != null) options.thickness.roundToPx() else 0
    val room = (main - thickness).coerceAtLeast(0)
    total[1] = room
    val firstSize = when {
      firstPane == null -> 0
      secondPane == null -> room
      else -> within(flip(fixedSize?.roundToPx() ?: (room / 2), room), room)
    }
    val placeables = listOf(firstPane?.measure(fixed(firstSize)), splitterPane?.measure(fixed(thickness)), secondPane?.measure(fixed(room - firstSize)))
    layout(if (horizontal) main else cross, if (horizontal) cross else main) {
      var at = 0
      for (p in placeables) {
        if (p == null) continue
        if (horizontal) p.place(at, 0) else p.place(0, at)
        at += if (horizontal) p.width else p.height
      }
    }
  })
}
