/*
 * Provides layout modifiers for padding, fixed or bounded size, filling a fraction of the
 * available space, aspect ratio and intrinsic sizing. Each public function appends a private
 * element to the modifier chain. The element's measure turns the incoming constraints into new
 * ones, measures its single child once and reports a size. Padding adds its insets around the
 * child and offsets it by them; the other elements report the child's own size and place it at the
 * origin. PaddingValues holds start, top, end and bottom and resolves left and right from the
 * layout direction.
 */
package androidx.compose.foundation.layout

import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.constrain
import androidx.compose.ui.unit.constrainHeight
import androidx.compose.ui.unit.constrainWidth
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.offset
import elnovia.ui.LayoutModifierElement
import kotlin.math.roundToInt

/** Padding on each side; start and end follow the layout direction unless absolute. */
class PaddingValues(private val start: Dp = 0.dp, private val top: Dp = 0.dp, private val end: Dp = 0.dp, private val bottom: Dp = 0.dp) {
  constructor(all: Dp) : this(all, all, all, all)
  /**
   * horizontal fills start and end, vertical fills top and bottom.
   */
  constructor(horizontal: Dp = 0.dp, vertical: Dp = 0.dp) : this(horizontal, vertical, horizontal, vertical)

  /**
   * In right-to-left, left is the end padding: start 4 and end 8 give a left padding of 8.
   */
  fun calculateLeftPadding(layoutDirection: LayoutDirection) = if (layoutDirection == LayoutDirection.Ltr) start else end
  fun calculateRightPadding(layoutDirection: LayoutDirection) = if (layoutDirection == LayoutDirection.Ltr) end else start
  fun calculateTopPadding() = top
  fun calculateBottomPadding() = bottom
  /**
   * Equal when all four sides are equal; hashCode combines the same four values, so equal
   * instances hash alike.
   */
  override fun equals(other: Any?) = other is PaddingValues && start == other.start && top == other.top && end == other.end && bottom == other.bottom
  override fun hashCode() = ((start.hashCode() * 31 + top.hashCode()) * 31 + end.hashCode()) * 31 + bottom.hashCode()
  override fun toString() = "PaddingValues($start, $top, $end, $bottom)"
}

/**
 * Both branches return the start value: in Ltr the left padding is start, otherwise the right
 * padding is start.
 */
fun PaddingValues.calculateStartPadding(layoutDirection: LayoutDirection) =
  if (layoutDirection == LayoutDirection.Ltr) calculateLeftPadding(layoutDirection) else calculateRightPadding(layoutDirection)

/**
 * Likewise both branches return the end value.
 */
fun PaddingValues.calculateEndPadding(layoutDirection: LayoutDirection) =
  if (layoutDirection == LayoutDirection.Ltr) calculateRightPadding(layoutDirection) else calculateLeftPadding(layoutDirection)

/**
 * rtlAware chooses placeRelative, which mirrors the start inset to the right side in
 * right-to-left; false keeps it on the left.
 */
private data class PaddingElement(val start: Dp, val top: Dp, val end: Dp, val bottom: Dp, val rtlAware: Boolean) : LayoutModifierElement {
  override fun MeasureScope.measure(measurable: Measurable, constraints: Constraints): MeasureResult {
    val horizontal = start.roundToPx() + end.roundToPx()
    val vertical = top.roundToPx() + bottom.roundToPx()
    // The child's bounds shrink by the total insets: a max width of 100 with 8 on each side leaves
    // 84.
    val placeable = measurable.measure(constraints.offset(-horizontal, -vertical))
    // The insets are added back and the result kept within the incoming bounds, so an 84-wide
    // child yields 100.
    val width = constraints.constrainWidth(placeable.width + horizontal)
    val height = constraints.constrainHeight(placeable.height + vertical)
    return layout(width, height) {
      if (rtlAware) placeable.placeRelative(start.roundToPx(), top.roundToPx()) else placeable.place(start.roundToPx(), top.roundToPx())
    }
  }
}

fun Modifier.padding(start: Dp = 0.dp, top: Dp = 0.dp, end: Dp = 0.dp, bottom: Dp = 0.dp) =
  this then PaddingElement(start, top, end, bottom, true)

fun Modifier.padding(horizontal: Dp = 0.dp, vertical: Dp = 0.dp) = padding(horizontal, vertical, horizontal, vertical)
fun Modifier.padding(all: Dp) = padding(all, all, all, all)
/**
 * Resolving with Ltr reads start and end as given; the mirroring for right-to-left happens when
 * the element places the child.
 */
fun Modifier.padding(paddingValues: PaddingValues) = padding(
  paddingValues.calculateStartPadding(LayoutDirection.Ltr), paddingValues.calculateTopPadding(),
  paddingValues.calculateEndPadding(LayoutDirection.Ltr), paddingValues.calculateBottomPadding(),
)

/**
 * Left and right stay on those sides in either layout direction.
 */
fun Modifier.absolutePadding(left: Dp = 0.dp, top: Dp = 0.dp, right: Dp = 0.dp, bottom: Dp = 0.dp) =
  this then PaddingElement(left, top, right, bottom, false)

/** Size bounds in dp; unspecified ones leave the incoming constraint. [enforceIncoming] false makes them required. */
private data class SizeElement(
  val minWidth: Dp = Dp.Unspecified, val minHeight: Dp = Dp.Unspecified,
  val maxWidth: Dp = Dp.Unspecified, val maxHeight: Dp = Dp.Unspecified,
  val enforceIncoming: Boolean = true,
) : LayoutModifierElement {
  override fun MeasureScope.measure(measurable: Measurable, constraints: Constraints): MeasureResult {
    // Unspecified gives the default, Dp.Infinity gives Constraints.Infinity, and any other value
    // is rounded to px and kept at 0 or above.
    fun Dp.px(default: Int) = if (this == Dp.Unspecified) default else if (this == Dp.Infinity) Constraints.Infinity else roundToPx().coerceAtLeast(0)
    val maxW = maxWidth.px(Constraints.Infinity)
    val maxH = maxHeight.px(Constraints.Infinity)
    // Minima are cut to the maxima, and an infinite minimum becomes 0. At density 2, width(50.dp)
    // gives min = max = 100 px, and widthIn(min = 10.dp) gives 20 to Infinity.
    val target = Constraints(
      minWidth.px(0).coerceAtMost(maxW).let { if (it == Constraints.Infinity) 0 else it }, maxW,
      minHeight.px(0).coerceAtMost(maxH).let { if (it == Constraints.Infinity) 0 else it }, maxH,
    )
    // Unspecified bounds in target are 0 and Infinity: constrained to the incoming ones, they take those.
    val wrapped = if (enforceIncoming) constraints.constrain(target) else Constraints(
      if (minWidth == Dp.Unspecified) constraints.minWidth.coerceAtMost(target.maxWidth) else target.minWidth,
      if (maxWidth == Dp.Unspecified) constraints.maxWidth.coerceAtLeast(target.minWidth) else target.maxWidth,
      if (minHeight == Dp.Unspecified) constraints.minHeight.coerceAtMost(target.maxHeight) else target.minHeight,
      if (maxHeight == Dp.Unspecified) constraints.maxHeight.coerceAtLeast(target.minHeight) else target.maxHeight,
    )
    // With enforceIncoming false, a specified bound holds even outside the incoming one:
    // requiredWidth(300.dp) at density 1 under a max of 200 measures the child at 300.
    val placeable = measurable.measure(wrapped)
    // Reports the child's measured size as this element's size.
    return layout(placeable.width, placeable.height) { placeable.placeRelative(0, 0) }
  }
}

/**
 * Sets min and max to one value on both axes, so the child is fixed in size within the incoming
 * bounds.
 */
fun Modifier.size(size: Dp) = this then SizeElement(size, size, size, size)
fun Modifier.size(width: Dp, height: Dp) = this then SizeElement(width, height, width, height)
fun Modifier.size(size: DpSize) = size(size.width, size.height)
/**
 * Height bounds stay unspecified, so the incoming ones pass through.
 */
fun Modifier.width(width: Dp) = this then SizeElement(minWidth = width, maxWidth = width)
fun Modifier.height(height: Dp) = this then SizeElement(minHeight = height, maxHeight = height)
/**
 * widthIn(max = 200.dp) leaves the minimum unspecified, so the incoming minimum is kept.
 */
fun Modifier.widthIn(min: Dp = Dp.Unspecified, max: Dp = Dp.Unspecified) = this then SizeElement(minWidth = min, maxWidth = max)
fun Modifier.heightIn(min: Dp = Dp.Unspecified, max: Dp = Dp.Unspecified) = this then SizeElement(minHeight = min, maxHeight = max)
fun Modifier.sizeIn(minWidth: Dp = Dp.Unspecified, minHeight: Dp = Dp.Unspecified, maxWidth: Dp = Dp.Unspecified, maxHeight: Dp = Dp.Unspecified) =
  this then SizeElement(minWidth, minHeight, maxWidth, maxHeight)
/**
 * Fixes the width even against the incoming constraints, through enforceIncoming false.
 */
fun Modifier.requiredWidth(width: Dp) = this then SizeElement(minWidth = width, maxWidth = width, enforceIncoming = false)
fun Modifier.requiredHeight(height: Dp) = this then SizeElement(minHeight = height, maxHeight = height, enforceIncoming = false)

/** Fills [fraction] of the incoming maximum width and/or height. */
private data class FillElement(val width: Boolean, val height: Boolean, val fraction: Float) : LayoutModifierElement {
  override fun MeasureScope.measure(measurable: Measurable, constraints: Constraints): MeasureResult {
    // A bounded axis gets max * fraction, rounded and kept in the incoming range: max 300 with
    // fraction 0.5 gives 150, but a minimum of 200 raises it to 200.
    fun fill(min: Int, max: Int) = if (max == Constraints.Infinity) min else (max * fraction).roundToInt().coerceIn(min, max)
    // -1 marks an axis not to fill, because it was not asked for or is unbounded; that axis keeps
    // its incoming bounds.
    val w = if (width && constraints.hasBoundedWidth) fill(constraints.minWidth, constraints.maxWidth) else -1
    val h = if (height && constraints.hasBoundedHeight) fill(constraints.minHeight, constraints.maxHeight) else -1
    // A filled axis is fixed to its computed size.
    val placeable = measurable.measure(
      Constraints(
        if (w >= 0) w else constraints.minWidth, if (w >= 0) w else constraints.maxWidth,
        if (h >= 0) h else constraints.minHeight, if (h >= 0) h else constraints.maxHeight,
      )
    )
    return layout(placeable.width, placeable.height) { placeable.placeRelative(0, 0) }
  }
}

fun Modifier.fillMaxWidth(fraction: Float = 1f) = this then FillElement(true, false, fraction)
fun Modifier.fillMaxHeight(fraction: Float = 1f) = this then FillElement(false, true, fraction)
fun Modifier.fillMaxSize(fraction: Float = 1f) = this then FillElement(true, true, fraction)

/** Sizes the content to width / height = [ratio] within the constraints. */
private data class AspectRatioElement(val ratio: Float, val matchHeightConstraintsFirst: Boolean) : LayoutModifierElement {
  override fun MeasureScope.measure(measurable: Measurable, constraints: Constraints): MeasureResult {
    // Uses the full max width and derives the height; the candidate is kept only if the
    // constraints leave it unchanged.
    fun byWidth(): IntSize? = if (!constraints.hasBoundedWidth) null else
      IntSize(constraints.maxWidth, (constraints.maxWidth / ratio).roundToInt()).takeIf { constraints.constrain(it) == it }
    fun byHeight(): IntSize? = if (!constraints.hasBoundedHeight) null else
      IntSize((constraints.maxHeight * ratio).roundToInt(), constraints.maxHeight).takeIf { constraints.constrain(it) == it }
    // With ratio 2 under a max of 200 x 80, the width candidate 200 x 100 does not fit, so the
    // height candidate 160 x 80 is used. If neither fits, the min width and its derived height are
    // coerced into the constraints.
    val size = (if (matchHeightConstraintsFirst) byHeight() ?: byWidth() else byWidth() ?: byHeight())
      ?: constraints.constrain(IntSize(constraints.minWidth, (constraints.minWidth / ratio).roundToInt()))
    // The child is measured at exactly the chosen size.
    val placeable = measurable.measure(Constraints.fixed(size.width, size.height))
    return layout(placeable.width, placeable.height) { placeable.placeRelative(0, 0) }
  }
}

/**
 * matchHeightConstraintsFirst tries the height-based candidate before the width-based one.
 */
fun Modifier.aspectRatio(ratio: Float, matchHeightConstraintsFirst: Boolean = false) =
  this then AspectRatioElement(ratio, matchHeightConstraintsFirst)

enum class IntrinsicSize { Min, Max }

/** Fixes the width or height to the content's min or max intrinsic one. */
private data class IntrinsicElement(val width: Boolean, val size: IntrinsicSize) : LayoutModifierElement {
  override fun MeasureScope.measure(measurable: Measurable, constraints: Constraints): MeasureResult {
    val fixed = if (width) {
      // Queried for the incoming max height, which may be Constraints.Infinity.
      val w = if (size == IntrinsicSize.Min) measurable.minIntrinsicWidth(constraints.maxHeight) else measurable.maxIntrinsicWidth(constraints.maxHeight)
      // Kept within the incoming width bounds, then fixes the width: an intrinsic width of 120
      // under a max of 100 gives 100. Height bounds are left as they came.
      constraints.constrainWidth(w).let { constraints.copy(minWidth = it, maxWidth = it) }
    } else {
      // The same for height, queried for the incoming max width.
      val h = if (size == IntrinsicSize.Min) measurable.minIntrinsicHeight(constraints.maxWidth) else measurable.maxIntrinsicHeight(constraints.maxWidth)
      constraints.constrainHeight(h).let { constraints.copy(minHeight = it, maxHeight = it) }
    }
    val placeable = measurable.measure(fixed)
    return layout(placeable.width, placeable.height) { placeable.placeRelative(0, 0) }
  }
}

fun Modifier.width(intrinsicSize: IntrinsicSize) = this then IntrinsicElement(true, intrinsicSize)
fun Modifier.height(intrinsicSize: IntrinsicSize) = this then IntrinsicElement(false, intrinsicSize)
