/*
 * Renders one scroll bar for whichever axis the injected length, withLength and side functions
 * select, so the same code serves both orientations. Each invocation registers a ScrollBarMemo,
 * derives the active and visible flags, and computes the thumb length and the ratio between hidden
 * content and free track. Only when that ratio is usable does it animate alpha and colours, start
 * a hover collector on the track, and pass everything to ScrollBarContent inside a padded Box.
 * Each Runtime.enterScope is closed by an exitScope, and nested pairs close the inner scope first.
 */
package fleet.compose.theme.components

import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.DpOffset
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.coerceAtLeast

import elnovia.ElnoviaContext
import elnovia.StateCell
import elnovia.impl.Runtime
import elnovia.lensNoRemember
import elnovia.memo
import elnovia.ui.components.DragDirection
import elnovia.ui.core.ScrollState

internal class ScrollBarBody(
  private val length: (DpOffset) -> Dp,
  private val withLength: (DpOffset, Dp) -> DpOffset,
  private val side: (DpSize) -> Dp,
  private val scrollState: StateCell<ScrollState>,
  private val state: ScrollState,
  private val dragStartPositionThunk: StateCell<Dp?>,
  private val viewState: StateCell<ScrollBarViewState>,
  private val scrolling: StateCell<ScrollBarState>,
  private val options: ScrollBarOptions
) : (ElnoviaContext) -> Unit {
  override fun invoke(
    withModifier: ElnoviaContext
  ) {
    Runtime.enterScope(withModifier, 816)
    withModifier.memo(
      Runtime.closure(
        arrayOf<Any?>(length, scrollState, scrolling, options),
        ScrollBarMemo(
          length,
          scrollState,
          scrolling,
          options
        )
      )
    )
    Runtime.exitScope(withModifier)
    // state.contentSize and state.scrollSize are force-unwrapped here and below, so both must be
    // set before this runs or it throws.
    val isActive = isScrollBarActive(withModifier, viewState, dragStartPositionThunk)
    val isVisible = isScrollBarVisible(
      withModifier,
      options,
      scrolling,
      viewState,
      dragStartPositionThunk,
      side(state.contentSize!!).value,
      side(state.scrollSize!!).value
    )
    // Thumb length is viewport squared over content along the axis. For example, a 200 viewport
    // over 800 content gives 200 / 800 * 200 = 50 dp.
    val scrollBarLength =
      Dp(side(state.scrollSize!!).value / side(state.contentSize!!).value * side(state.scrollSize!!).value)
    // The thumb never gets shorter than minThumbLength. With a minimum of 20, the 50 above stays
    // 50, but 8000 content would give 5 and be raised to 20.
    val trackLength = scrollBarLength.coerceAtLeast(options.minThumbLength)
    val totalPadding = options.startPadding + options.endPadding
    // Continuing the example with 4 dp of padding at each end, hidden content is 800 - 200 - 8 =
    // 592, hidden track is 200 - 50 - 8 = 142, and the ratio is about 4.17.
    val hiddenContentLength = side(state.contentSize!!).value - side(state.scrollSize!!).value - totalPadding.value
    val hiddenTrackLength =
      side(state.scrollSize!!).value - trackLength.value - totalPadding.value
    // How much content scrolls per unit of thumb movement inside the track
    val trackLengthToPositionRatio = hiddenContentLength / hiddenTrackLength
    // Nothing is drawn when the ratio is NaN, for example with no padding and content equal to the
    // viewport so both sides are 0, or zero when hidden content is exactly 0.
    if (!(trackLengthToPositionRatio.isNaN() || trackLengthToPositionRatio == 0f)) {
      // Scroll position is mapped back onto the track: a position of 296 divided by 4.17 puts the
      // thumb about 71 dp from the track start.
      val absoluteScrollBarOffset = Dp(length(state.position).value / trackLengthToPositionRatio)
      val scrollBarAlignment = scrollBarAlignment(options)
      val scrollPosition = scrollState.lensNoRemember(
        ScrollPositionGetter,
        ScrollPositionSetter
      )
      Runtime.enterScope(withModifier, 817)
      // Both the alpha target and its animation spec follow isVisible, fading to 1 or to 0.
      val scrollBarAlpha = withModifier.animateFloatAsState(
        if (isVisible) 1f else 0f,
        animationSpec = scrollBarAnimation(isVisible)
      )
      Runtime.exitScope(withModifier)
      // Each colour is computed in an inner scope and then animated in the enclosing one.
      Runtime.enterScope(withModifier, 819)
      Runtime.enterScope(withModifier, 818)
      val thumbBackground = scrollThumbBackgroundColor(withModifier, viewState, options)
      Runtime.exitScope(withModifier)
      val thumbColor = withModifier.animateColorAsState(thumbBackground, animationSpec = scrollBarAnimation(isVisible))
      Runtime.exitScope(withModifier)
      Runtime.enterScope(withModifier, 821)
      Runtime.enterScope(withModifier, 820)
      val trackBackground = scrollTrackBackgroundColor(withModifier, viewState, options)
      Runtime.exitScope(withModifier)
      val trackColor = withModifier.animateColorAsState(trackBackground, animationSpec = scrollBarAnimation(isVisible))
      Runtime.exitScope(withModifier)
      Runtime.enterScope(withModifier, 822)
      // The same interaction source is observed by the hover collector and passed to
      // ScrollBarContent for the track.
      val trackInteractionSource = withModifier.remember { MutableInteractionSource() }
      Runtime.exitScope(withModifier)
      Runtime.enterScope(withModifier, 823)
      LaunchedHoverCollector(withModifier, trackInteractionSource, ScrollBarHoverCollector(viewState))
      Runtime.exitScope(withModifier)
      val density: Density = withModifier.getCurrent(LocalDensity)
      // Padding goes on the main axis only, and it is the same start and end padding already
      // subtracted as totalPadding above.
      val scrollBarPaddingModifier = when (options.direction) {
        DragDirection.HORIZONTAL -> Modifier.padding(start = options.startPadding, end = options.endPadding)
        DragDirection.VERTICAL -> Modifier.padding(top = options.startPadding, bottom = options.endPadding)
      }
      // The closure's capture array must list the same values as the ScrollBarContent arguments.
      // Keep the two lists in step when adding a parameter, even though scrollState sits in a
      // different position in each.
      withModifier.Box(
        scrollBarPaddingModifier,
        scrollBarAlignment,
        content = Runtime.closure(
          arrayOf<Any?>(
            isVisible,
            scrollBarAlpha,
            viewState,
            scrollPosition,
            absoluteScrollBarOffset,
            trackLength,
            trackLengthToPositionRatio,
            length,
            withLength,
            density,
            state,
            dragStartPositionThunk,
            side,
            options,
            trackColor,
            scrollState,
            trackInteractionSource,
            thumbColor,
            isActive
          ),
          ScrollBarContent(
            isVisible,
            scrollBarAlpha,
            viewState,
            scrollPosition,
            absoluteScrollBarOffset,
            trackLength,
            trackLengthToPositionRatio,
            length,
            withLength,
            density,
            state,
            dragStartPositionThunk,
            side,
            options,
            trackColor,
            trackInteractionSource,
            thumbColor,
            isActive,
            scrollState
          )
        )
      )
    }
  }
}
