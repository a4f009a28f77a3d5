package fleet.compose.theme.components

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.pointer.PointerEventType
import androidx.compose.ui.input.pointer.onPointerEvent
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.DpOffset
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.IntRect
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp
import elnovia.Bindings
import elnovia.DebugLocation
import elnovia.ElnoviaContext
import elnovia.ID
import elnovia.model.Trigger
import elnovia.remember
import elnovia.ui.core.FocusNode
import elnovia.ui.core.LayoutBuilder
import elnovia.ui.core.LayoutThunk
import elnovia.ui.core.Overlay
import elnovia.ui.core.OverlayHostKey
import elnovia.ui.core.PlacementContext
import elnovia.ui.core.collectLayoutBuilder
import elnovia.ui.core.withFocusNode
import elnovia.ui.withModifier
import fleet.compose.theme.LocalTriggerToPreferredChord
import fleet.compose.theme.keys.ThemeKeys
import fleet.compose.theme.surface
import fleet.compose.theme.theme
import kotlinx.coroutines.Job

const val TOOLTIP_DELAY_MS: Long = 500
private val tooltipMaxWidth = 400.dp

/** The overlay host that shows tooltips, above everything else: see [TooltipHost]. */
object TooltipOverlayHost : OverlayHostKey

/** Shows [text] and the shortcut of [shortcutTrigger] as the tooltip of [content] while it is hovered. */
fun ElnoviaContext.withTooltip(
  text: String?,
  shortcutTrigger: Trigger? = null,
  delayInMillis: Long = TOOLTIP_DELAY_MS,
  content: ElnoviaContext.() -> Unit,
) {
  val shortcutText = shortcutTrigger?.let { getCurrent(LocalTriggerToPreferredChord)[it]?.presentableText() }
  if (text == null && shortcutText == null) content()
  else withTooltip({ DefaultTooltipContent(text, shortcutText) }, delayInMillis, content)
}

fun ElnoviaContext.withTooltip(text: String, shortcut: Trigger?, content: ElnoviaContext.() -> Unit) =
  withTooltip(text, shortcutTrigger = shortcut, content = content)

/**
 * Shows [tooltip] after [delayInMillis] of the pointer moving over [content], 12 dp below the pointer
 * (above it where there is no room); leaving, pressing or a key press hides it.
 */
fun ElnoviaContext.withTooltip(
  tooltip: ElnoviaContext.() -> Unit,
  delayInMillis: Long = TOOLTIP_DELAY_MS,
  content: ElnoviaContext.() -> Unit,
) {
  val tooltipId = ID()
  val tooltipState = getCurrent(LocalTooltipState)
  val position = remember { mutableStateOf(DpOffset.Zero) }
  val showJob = remember { mutableStateOf<Job?>(null) }
  val currentDelayInMillis = rememberUpdatedState(delayInMillis)
  val coroutineScope = rememberCoroutineScope()
  DisposableEffect(tooltipId, tooltipState, disposeTooltipEffect(tooltipState, tooltipId))
  withModifier(
    Modifier
      .onPointerEvent(PointerEventType.Enter, onEvent = tooltipEnterHandler(tooltipId, tooltipState, position))
      .onPointerEvent(PointerEventType.Move, onEvent = WithTooltipPointerMove(tooltipId, coroutineScope, tooltipState, position, showJob, currentDelayInMillis))
      .onPointerEvent(PointerEventType.Exit, onEvent = tooltipExitHandler(showJob, tooltipState))
      .onPointerEvent(PointerEventType.Press, onEvent = WithTooltipPointerClear(showJob, tooltipState, tooltipId)),
  ) {
    TooltipLayoutEmitter(tooltipId, tooltipMaxWidth, tooltip, content, DebugLocation(content), "withTooltip", tooltipState, position)(this)
  }
}

/** The tooltip's box: themed surface, padded, at most [maxWidth] wide, in the tooltip's own focus node. */
internal fun ElnoviaContext.TooltipLayout(focusNode: FocusNode, maxWidth: Dp, content: ElnoviaContext.() -> Unit): LayoutBuilder =
  withFocusNode(focusNode) {
    collectLayoutBuilder {
      val shape = RoundedCornerShape(4.dp)
      Box(
        Modifier
          .widthIn(max = maxWidth)
          .width(IntrinsicSize.Max)
          .surface(theme[ThemeKeys.TooltipBackground], Thickness.Thin, theme[ThemeKeys.TooltipBorder], shape)
          .padding(horizontal = 8.dp, vertical = 6.dp),
      ) { content() }
    }
  }

/** Lays out the anchor and adds the tooltip overlay to its node's overlays. */
internal fun TooltipOverlayContent(anchorLayoutBuilder: LayoutBuilder, overlay: Overlay): (ElnoviaContext, Constraints) -> LayoutThunk =
  WithTooltipThunk(anchorLayoutBuilder, overlay)

/**
 * Places the tooltip at the pointer [position] in the anchor, moved 12 dp down, or above the pointer
 * when it would not fit below, and kept inside the host horizontally.
 */
internal fun TooltipPlacementBuilder(
  anchorBounds: IntRect,
  viewportSize: IntSize,
  bindings: Bindings,
  layoutBuilder: LayoutBuilder,
  constraints: Constraints,
  id: ID,
  position: MutableState<DpOffset>,
): (PlacementContext) -> Unit = { placement ->
  val thunk = WithTooltipBoundary(bindings, layoutBuilder, constraints, id)(placement, Constraints(maxWidth = viewportSize.width, maxHeight = viewportSize.height))
  val pointer = placement.toOffset(position.value).let { IntOffset(anchorBounds.left + it.x.toInt(), anchorBounds.top + it.y.toInt()) }
  val below = WithTooltipPlacement(placement)(placement, pointer, false)
  val flipped = below.y + thunk.height > viewportSize.height
  val origin = if (flipped) WithTooltipPlacement(placement)(placement, pointer, true).let { IntOffset(it.x, it.y - thunk.height) } else below
  val x = origin.x.coerceAtMost(viewportSize.width - thunk.width).coerceAtLeast(0)
  placement.place(IntOffset(x, origin.y.coerceAtLeast(0)), thunk)
}
