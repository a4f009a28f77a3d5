/*
 * Builds a single-choice segmented row from two layers in one Box. The lower SegmentedButtonRow,
 * given a SegmentSelection, draws every segment in its unselected look and takes input. During
 * that pass the selected segment writes its index, and the measure policy turns the index into
 * bounds. SingleChoiceSegmentedButtonRow animates those bounds, an alpha and a scale with a
 * transition. It passes them to the upper content, which draws the selected container and lays the
 * segments over it a second time, without a selection, in their selected look.
 * SegmentedButtonColors gives every colour by selection and interaction; the defaults are theme
 * keys wrapped in 150 ms animated colours.
 */
package fleet.compose.theme.components.segmented

import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.core.Easing
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.animateRect
import androidx.compose.animation.core.tween
import androidx.compose.animation.core.updateTransition
import androidx.compose.foundation.background
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.selection.toggleable
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.focus.FocusState
import androidx.compose.ui.focus.focusTarget
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Outline
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.addOutline
import androidx.compose.ui.graphics.drawOutline
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.clipPath
import androidx.compose.ui.graphics.drawscope.translate
import androidx.compose.ui.layout.Layout
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.dp
import elnovia.ElnoviaContext
import fleet.compose.theme.InteractionState
import fleet.compose.theme.LocalContentColor
import fleet.compose.theme.collectInteractionStateAsState
import fleet.compose.theme.components.focusRing
import fleet.compose.theme.keys.ThemeKeys
import fleet.compose.theme.theme
import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.MeasureScope

/**
 * Used as the focus ring colour when there is no border; the ring is then switched off anyway.
 */
internal val transparent = Color.Transparent

/** What a segmented button is for; it picks the default colours. */
enum class SegmentedButtonPurpose { Original }

/**
 * Read by the default colour arguments when they are evaluated, to pick the purpose.
 */
val LocalSegmentedButtonPurpose = staticCompositionLocalOf(LocalSegmentedButtonPurposeDefault)

/** The colours of a segment by selection and interaction; a null border draws none. */
interface SegmentedButtonColors {
  fun ElnoviaContext.containerColor(selected: Boolean, interactionState: InteractionState): Color
  fun ElnoviaContext.contentColor(selected: Boolean, interactionState: InteractionState): Color
  fun ElnoviaContext.iconColor(selected: Boolean, interactionState: InteractionState): Color
  fun ElnoviaContext.borderColor(selected: Boolean, interactionState: InteractionState): Color?
}

/** Tabs' fills (the selected tab's for the selected segment) under the toggle buttons' text. */
private object ThemeSegmentedButtonColors : SegmentedButtonColors {
  /**
   * A selected segment that is not disabled always uses TabSelectedFill. An unselected one uses
   * the tab fills, except when pressed, where it uses a toggle button key.
   */
  override fun ElnoviaContext.containerColor(selected: Boolean, interactionState: InteractionState): Color = theme[when (interactionState) {
    InteractionState.Disabled -> if (selected) ThemeKeys.toggleButtonOnBackgroundDisabled else ThemeKeys.toggleButtonOffBackgroundDisabled
    is InteractionState.Idle -> if (selected) ThemeKeys.TabSelectedFill else ThemeKeys.TabFill
    is InteractionState.Hovered -> if (selected) ThemeKeys.TabSelectedFill else ThemeKeys.TabHoveredFill
    is InteractionState.Pressed -> if (selected) ThemeKeys.TabSelectedFill else ThemeKeys.toggleButtonOffBackgroundPressed
  }]

  /**
   * Every interaction state has its own key on each side, selected or not.
   */
  override fun ElnoviaContext.contentColor(selected: Boolean, interactionState: InteractionState): Color = theme[when (interactionState) {
    InteractionState.Disabled -> if (selected) ThemeKeys.toggleButtonOnTextDisabled else ThemeKeys.toggleButtonOffTextDisabled
    is InteractionState.Idle -> if (selected) ThemeKeys.toggleButtonOnTextDefault else ThemeKeys.toggleButtonOffTextDefault
    is InteractionState.Hovered -> if (selected) ThemeKeys.toggleButtonOnTextHovered else ThemeKeys.toggleButtonOffTextHovered
    is InteractionState.Pressed -> if (selected) ThemeKeys.toggleButtonOnTextPressed else ThemeKeys.toggleButtonOffTextPressed
  }]

  /**
   * Icon and label share one colour.
   */
  override fun ElnoviaContext.iconColor(selected: Boolean, interactionState: InteractionState): Color = contentColor(selected, interactionState)

  /**
   * Only a focused state gets a border. Otherwise it is null, and the focus ring at the segment is
   * drawn off.
   */
  override fun ElnoviaContext.borderColor(selected: Boolean, interactionState: InteractionState): Color? =
    if (interactionState.isFocused) theme[if (selected) ThemeKeys.toggleButtonOnFocusBorder else ThemeKeys.toggleButtonOffFocusBorder] else null
}

object SegmentedButtonDefaults {
  val animationEasing: Easing = FastOutSlowInEasing
  val shape: Shape = RoundedCornerShape(4.dp)
  val contentPadding: PaddingValues = PaddingValues(horizontal = 8.dp, vertical = 4.dp)

  /** The colours of [purpose], each animated as it changes. */
  fun colors(purpose: SegmentedButtonPurpose = SegmentedButtonPurpose.Original): SegmentedButtonColors = when (purpose) {
    // Each colour changes over a 150 ms tween with FastOutSlowInEasing.
    SegmentedButtonPurpose.Original -> DefaultAnimatedSegmentedButtonColors(ThemeSegmentedButtonColors, tween(150, easing = animationEasing))
  }
}

/** Segments of a row that shows one of them selected. */
interface SingleChoiceSegmentedButtonRowScope : ElnoviaContext {
  /**
   * The default colours read LocalSegmentedButtonPurpose at the call, so a provided purpose
   * changes the defaults for every segment in the row.
   */
  fun SegmentedButton(
    selected: Boolean,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    colors: SegmentedButtonColors = SegmentedButtonDefaults.colors(getCurrent(LocalSegmentedButtonPurpose)),
    icon: (ElnoviaContext) -> Unit = SegmentedButtonEmptyContent,
    label: (ElnoviaContext) -> Unit = SegmentedButtonEmptyLabel,
  )
}

/** Where the selected segment lies in its row: the index its content gave and the bounds its layout found. */
internal class SegmentSelection(val bounds: MutableState<Rect?>) {
  /**
   * -1 means no segment is selected. SegmentedButtonRow resets it before each composition, the
   * selected segment sets it, and the measure policy reads it.
   */
  var index = -1
}

/**
 * A segmented row is drawn twice: segments in their unselected look, with [selection] learning where the
 * selected one lies, and over them, without [selection], the same segments in the selected look,
 * clipped to the selection container.
 */
private class SegmentedButtonRowScopeImpl(context: ElnoviaContext, private val selection: SegmentSelection?) :
  SingleChoiceSegmentedButtonRowScope, ElnoviaContext by context {
  /**
   * A fresh scope is made for each row composition, so indices restart at 0 and follow the order
   * of the calls.
   */
  private var count = 0

  override fun SegmentedButton(
    selected: Boolean,
    onClick: () -> Unit,
    modifier: Modifier,
    enabled: Boolean,
    colors: SegmentedButtonColors,
    icon: (ElnoviaContext) -> Unit,
    label: (ElnoviaContext) -> Unit,
  ) {
    // The index keys the scope, so each segment's remembered interaction source and focus stay
    // with its position.
    val index = count++
    scope(index) {
      val shape = SegmentedButtonDefaults.shape
      // The upper layer, with no selection, is passive. It has no focus, toggle or interaction,
      // and draws the selected look in an Idle state.
      if (selection == null) {
        val look = InteractionState.Idle()
        Box(modifier) {
          val box = this
          CompositionLocalProvider(LocalContentColor provides with(colors) { contentColor(true, look) }) {
            SegmentedButtonLabelBox(SegmentedButtonDefaults.contentPadding, with(colors) { iconColor(true, look) }, icon, label)(box)
          }
        }
        return@scope
      }
      // If more than one segment says it is selected, the last one called wins.
      if (selected) selection.index = index
      val interactionSource = remember { MutableInteractionSource() }
      val focusState = remember { mutableStateOf<FocusState?>(null) }
      val interaction = interactionSource.collectInteractionStateAsState(enabled).value
      val focused = focusState.value?.isFocused == true
      // Carries the focus flag into the look, so the border colour can see it. Disabled keeps no
      // focus flag.
      val look = when (interaction) {
        is InteractionState.Idle -> InteractionState.Idle(focused)
        is InteractionState.Hovered -> InteractionState.Hovered(focused)
        is InteractionState.Pressed -> InteractionState.Pressed(focused)
        InteractionState.Disabled -> interaction
      }
      // With the default colours this is non-null only while focused, which also switches the
      // focus ring on.
      val border = with(colors) { borderColor(false, look) }
      // Disabled segments are not focus targets.
      val focusable = if (enabled) modifier.onFocusChanged(SingleChoiceFocusChanged(focusState)).focusTarget() else modifier
      Box(
        focusable
          .focusRing(border != null, shape, border ?: transparent)
          .background(with(colors) { containerColor(false, look) }, shape)
          .toggleable(selected, interactionSource, null, enabled, Role.Tab) { onClick() }
      ) {
        val box = this
        CompositionLocalProvider(LocalContentColor provides with(colors) { contentColor(false, look) }) {
          // The captured box is passed explicitly, since the provider's lambda has no BoxScope
          // receiver.
          SegmentedButtonLabelBox(SegmentedButtonDefaults.contentPadding, with(colors) { iconColor(false, look) }, icon, label)(box)
        }
      }
    }
  }
}

/** Segments side by side, as high as the highest; with [selection], records the selected one's bounds. */
private data class SegmentedRowMeasurePolicy(val selection: SegmentSelection?) : MeasurePolicy {
  /**
   * Measures each segment with no minimum and the parent's maxima, then lays them left to right,
   * each centred vertically.
   */
  override fun MeasureScope.measure(
    measurables: List<Measurable>,
    constraints: Constraints,
  ): MeasureResult {
    val placeables = measurables.map { it.measure(Constraints(maxWidth = constraints.maxWidth, maxHeight = constraints.maxHeight)) }
    // The tallest segment, or the minimum height if that is larger; 0 when there are no segments.
    val height = maxOf(placeables.maxOfOrNull { it.height } ?: 0, constraints.minHeight)
    val width = maxOf(placeables.sumOf { it.width }, constraints.minWidth)
    if (selection != null) {
      val index = selection.index
      // The sum of the widths before the index. For widths 40, 60 and 50 with index 2, x = 100 and
      // the bounds are Rect(100, 0, 150, height).
      val x = placeables.take(index.coerceAtLeast(0)).sumOf { it.width }.toFloat()
      // Index -1 or out of range gives null bounds, which the transition animates to Rect.Zero
      // with alpha 0.
      val bounds = placeables.getOrNull(index)?.let { Rect(x, 0f, x + it.width, height.toFloat()) }
      // Writes only on a change, so measuring again with the same bounds does not retrigger the
      // transition.
      if (selection.bounds.value != bounds) selection.bounds.value = bounds
    }
    return layout(width, height) {
      var x = 0
      placeables.forEach {
        it.place(x, (height - it.height) / 2)
        x += it.width
      }
    }
  }
}

/** A row of segments: with [selection], the ones that take input and tell where the selected one is. */
internal fun ElnoviaContext.SegmentedButtonRow(
  modifier: Modifier,
  selection: SegmentSelection?,
  content: SingleChoiceSegmentedButtonRowScope.() -> Unit,
) {
  // Reset before the content runs, so a row whose segments all report unselected ends with -1 and
  // null bounds.
  selection?.index = -1
  // Keyed by selection, so the same policy is reused across recompositions.
  val policy = remember(selection) { SegmentedRowMeasurePolicy(selection) }
  SegmentedButtonRowScopeImpl(this, selection).Layout(content, modifier, policy)
}

/**
 * A row of segments of which one is selected: a click on another fires its onClick, and the selected
 * container slides to the segment that the caller then selects.
 */
fun ElnoviaContext.SingleChoiceSegmentedButtonRow(
  modifier: Modifier = Modifier,
  colors: SegmentedButtonColors = SegmentedButtonDefaults.colors(getCurrent(LocalSegmentedButtonPurpose)),
  buttonShape: Shape = SegmentedButtonDefaults.shape,
  content: SingleChoiceSegmentedButtonRowScope.() -> Unit,
) {
  // One selection per row, kept across recompositions; its bounds state drives the transition.
  val selection = remember { SegmentSelection(mutableStateOf(null)) }
  // Targets the measured bounds. A null target animates the bounds to Rect.Zero, the alpha to 0
  // and the scale to 0.8; real bounds animate to alpha 1 and scale 1.
  val transition = updateTransition(selection.bounds.value)
  val bounds = transition.animateRect(InnerSingleChoiceBoundsSpec) { it ?: Rect.Zero }
  val alphaFactor = transition.animateFloat(InnerSingleChoiceAlphaFactorSpec) { if (it == null) 0f else 1f }
  val scaleFactor = transition.animateFloat(InnerSingleChoiceScaleFactorSpec) { if (it == null) 0.8f else 1f }
  // The selected fill, computed with Idle. rememberUpdatedState gives the upper layer the latest
  // colour through a stable state.
  val selectedColor = rememberUpdatedState(with(colors) { containerColor(true, InteractionState.Idle()) })
  Box(modifier) {
    // The interactive row comes first, so the upper layer is drawn over it.
    SegmentedButtonRow(Modifier, selection, content)
    InnerSingleChoiceSegmentedButtonRowContent(buttonShape, content, selectedColor, alphaFactor, bounds, scaleFactor)(this)
  }
}

/** A segment's icon, then its label, in the icon's colour. */
fun ElnoviaContext.SegmentedButtonContent(modifier: Modifier, iconColor: Color, icon: (ElnoviaContext) -> Unit, label: (ElnoviaContext) -> Unit) {
  // Icon and label sit 4 dp apart, centred vertically.
  Row(modifier, horizontalArrangement = Arrangement.spacedBy(4.dp), verticalAlignment = Alignment.CenterVertically) {
    // Only the icon sees iconColor. The label is called outside the provider, so it reads the
    // content colour provided around this call.
    CompositionLocalProvider(LocalContentColor provides iconColor) { SegmentedButtonContentIcon(icon)(this) }
    label(this)
  }
}

/**
 * The shape's outline at the bounds' size, moved to the bounds' top-left corner.
 */
private fun DrawScope.outline(bounds: Rect, shape: Shape): Path =
  Path().apply { addOutline(shape.createOutline(bounds.size, layoutDirection, this@outline)); translate(bounds.topLeft) }

/** Draws the selected container, [buttonShape] of [selectedColor] over [selectedBounds] scaled about its centre, behind the content. */
fun Modifier.drawSelectedContainer(selectedColor: Color, selectedBounds: Rect, buttonShape: Shape, scale: Float): Modifier = drawBehind {
  // Scales about the centre. Bounds from 100 to 150 wide and 24 high, at scale 0.8, give 40×19.2
  // centred on x = 125, that is from 105 to 145.
  val w = selectedBounds.width * scale
  val h = selectedBounds.height * scale
  val c = selectedBounds.center
  drawPath(outline(Rect(c.x - w / 2, c.y - h / 2, c.x + w / 2, c.y + h / 2), buttonShape), selectedColor)
}

/** Clips the content to [buttonShape] over [bounds]. */
fun Modifier.clipSelectedContainer(bounds: Rect, buttonShape: Shape): Modifier = drawWithContent {
  // Content drawn here appears only inside the selected container's outline over bounds.
  clipPath(outline(bounds, buttonShape)) { ClipSelectedContainerDraw(this@drawWithContent)(this) }
}
