/*
 * Supplies the alpha-factor animation spec for single-choice selection transitions: always a 150
 * ms tween with the shared segmented-button easing, whatever the segment's states.
 */
package fleet.compose.theme.components.segmented

import androidx.compose.animation.core.FiniteAnimationSpec
import androidx.compose.animation.core.Transition
import androidx.compose.animation.core.tween
import androidx.compose.ui.geometry.Rect

internal object InnerSingleChoiceAlphaFactorSpec : (Transition.Segment<Rect?>) -> FiniteAnimationSpec<Float> {
  override fun invoke(segment: Transition.Segment<Rect?>): FiniteAnimationSpec<Float> {
    return tween(150, easing = SegmentedButtonDefaults.animationEasing)
  }
}
