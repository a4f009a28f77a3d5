/*
 * Supplies the scale-factor animation spec for single-choice selection transitions: always a 150
 * ms tween with the shared segmented-button easing, regardless of the segment.
 */
package fleet.compose.theme.components.segmented

import androidx.compose.animation.core.FiniteAnimationSpec
import androidx.compose.animation.core.Transition
import androidx.compose.animation.core.tween
import androidx.compose.ui.geometry.Rect

internal object InnerSingleChoiceScaleFactorSpec : (Transition.Segment<Rect?>) -> FiniteAnimationSpec<Float> {
  override fun invoke(segment: Transition.Segment<Rect?>): FiniteAnimationSpec<Float> {
    return tween(150, easing = SegmentedButtonDefaults.animationEasing)
  }
}
