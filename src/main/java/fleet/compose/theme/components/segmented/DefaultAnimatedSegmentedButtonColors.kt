/*
 * Decorates another SegmentedButtonColors so that color changes animate instead of switching at
 * once. Each override asks the wrapped colors for the target color for the given selection and
 * interaction state. It passes that target to animateColorAsState with the spec for that color
 * kind and returns the current animated value. The secondary constructor uses one spec for all
 * four color kinds.
 */
package fleet.compose.theme.components.segmented

import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.core.AnimationSpec
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import fleet.compose.theme.InteractionState
import elnovia.ElnoviaContext

class DefaultAnimatedSegmentedButtonColors(
  private val segmentedButtonColors: SegmentedButtonColors,
  private val containerAnimationSpec: AnimationSpec<Color>,
  private val contentAnimationSpec: AnimationSpec<Color>,
  private val iconAnimationSpec: AnimationSpec<Color>,
  private val borderAnimationSpec: AnimationSpec<Color>,
) : SegmentedButtonColors {

  constructor(
    segmentedButtonColors: SegmentedButtonColors,
    animationSpec: AnimationSpec<Color>,
  ) : this(segmentedButtonColors, animationSpec, animationSpec, animationSpec, animationSpec)

  @Composable
  override fun ElnoviaContext.containerColor(
    selected: Boolean,
    interactionState: InteractionState,
  ): Color = with(segmentedButtonColors) {
    // Inside with(segmentedButtonColors), this unqualified call resolves to the wrapped object's
    // member rather than this override, so it does not recurse.
    val target = containerColor(selected, interactionState)
    // animateColorAsState keeps its state per call site, so a new target starts the animation from
    // the color currently shown.
    animateColorAsState(target, containerAnimationSpec).value
  }

  @Composable
  override fun ElnoviaContext.contentColor(
    selected: Boolean,
    interactionState: InteractionState,
  ): Color = with(segmentedButtonColors) {
    val target = contentColor(selected, interactionState)
    animateColorAsState(target, contentAnimationSpec).value
  }

  override fun ElnoviaContext.iconColor(
    selected: Boolean,
    interactionState: InteractionState,
  ): Color = with(segmentedButtonColors) {
    val target = iconColor(selected, interactionState)
    animateColorAsState(target, iconAnimationSpec).value
  }

  @Composable
  override fun ElnoviaContext.borderColor(
    selected: Boolean,
    interactionState: InteractionState,
  ): Color = with(segmentedButtonColors) {
    // Animate towards transparent when the wrapped colors define no border
    val target = borderColor(selected, interactionState)
      ?: transparent
    animateColorAsState(target, borderAnimationSpec).value
  }

}
