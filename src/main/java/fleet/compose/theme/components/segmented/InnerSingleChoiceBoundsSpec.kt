/*
 * Picks how the selected-bounds Rect animates for each transition segment: a zero-length tween
 * when the segment goes from null to non-null bounds, otherwise a 150 ms tween with the shared
 * easing.
 */
package fleet.compose.theme.components.segmented

import androidx.compose.animation.core.FiniteAnimationSpec
import androidx.compose.animation.core.Transition
import androidx.compose.animation.core.tween
import androidx.compose.ui.geometry.Rect

internal object InnerSingleChoiceBoundsSpec : (Transition.Segment<Rect?>) -> FiniteAnimationSpec<Rect> {
  override fun invoke(segment: Transition.Segment<Rect?>): FiniteAnimationSpec<Rect> {
    // Jump straight to the first selection instead of animating from nothing.
    return if (segment.initialState == null && segment.targetState != null) {
            tween(durationMillis = 0)
        } else {
            // Covers every other segment, such as a move between two selections or a move back to
            // null.
            tween(
                150,
                easing = SegmentedButtonDefaults.animationEasing
            )
        }
  }
}
