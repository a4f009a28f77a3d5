/*
 * Animation spec factory that ignores the transition segment and always returns a Float spring
 * with spring()'s default damping and stiffness.
 */
package fleet.compose.theme.components.segmented

import androidx.compose.animation.core.SpringSpec
import androidx.compose.animation.core.Transition
import androidx.compose.animation.core.spring

object SegmentedButtonAnimateRectSpec : (Transition.Segment<*>) -> SpringSpec<Float> {
  override fun invoke(segment: Transition.Segment<*>): SpringSpec<Float> {
    return spring()
  }
}
