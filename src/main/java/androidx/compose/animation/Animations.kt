/*
 * Builds enter and exit transitions as fade and horizontal-resize flags with a duration, then
 * shows content with them. AnimatedVisibility animates one float towards 1 or 0 and uses it both
 * as the alpha and as the share of the content's measured width it reports. The content stays
 * composed until that float reaches 0 while visible is false.
 */
package androidx.compose.animation

import androidx.compose.animation.core.AnimationSpec
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.animateValueAsState
import androidx.compose.animation.core.spring
import androidx.compose.animation.core.tween
import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.lerp
import androidx.compose.ui.layout.layout
import elnovia.ElnoviaContext
import kotlin.math.roundToInt

fun ElnoviaContext.animateColorAsState(targetValue: Color, animationSpec: AnimationSpec<Color> = spring()): State<Color> =
  animateValueAsState(targetValue, animationSpec, ::lerp)

/** How content appears: faded in and/or widened from nothing, over [durationMillis]. */
class EnterTransition internal constructor(internal val fade: Boolean, internal val expand: Boolean, internal val durationMillis: Int) {
  // Combining keeps every effect either side has and the longer duration: fadeIn(200) +
  // expandHorizontally(400) both fades and expands over 400 ms.
  operator fun plus(other: EnterTransition) = EnterTransition(fade || other.fade, expand || other.expand, maxOf(durationMillis, other.durationMillis))
}

/** How content disappears: faded out and/or narrowed to nothing. */
class ExitTransition internal constructor(internal val fade: Boolean, internal val shrink: Boolean, internal val durationMillis: Int) {
  operator fun plus(other: ExitTransition) = ExitTransition(fade || other.fade, shrink || other.shrink, maxOf(durationMillis, other.durationMillis))
}

fun fadeIn(durationMillis: Int = 300) = EnterTransition(fade = true, expand = false, durationMillis)
fun fadeOut(durationMillis: Int = 300) = ExitTransition(fade = true, shrink = false, durationMillis)
fun expandHorizontally(durationMillis: Int = 300) = EnterTransition(fade = false, expand = true, durationMillis)
fun shrinkHorizontally(durationMillis: Int = 300) = ExitTransition(fade = false, shrink = true, durationMillis)

/** Shows [content] while [visible], entering and leaving as [enter] and [exit] say; gone once it has left. */
fun ElnoviaContext.AnimatedVisibility(
  visible: Boolean,
  enter: EnterTransition = fadeIn() + expandHorizontally(),
  exit: ExitTransition = fadeOut() + shrinkHorizontally(),
  content: ElnoviaContext.() -> Unit,
) {
  // The duration follows the direction being taken now. With the defaults, hiding moves shown from
  // 1 to 0 over the exit's 300 ms.
  val shown = animateFloatAsState(if (visible) 1f else 0f, tween(if (visible) enter.durationMillis else exit.durationMillis)).value
  // While fading or shrinking out, shown is still above 0, so the content stays until the exit
  // ends. Becoming visible starts at shown 0 with visible true, so the content renders from its
  // first frame.
  if (shown <= 0f && !visible) return
  // The flags follow the current direction, so reversing halfway uses the other transition's
  // effects from the current shown value.
  val fade = if (visible) enter.fade else exit.fade
  val resize = if (visible) enter.expand else exit.shrink
  var modifier: Modifier = Modifier
  // The child is measured at full constraints and only the reported width is scaled, so the child
  // is clipped instead of reflowed. A width of 200 at shown 0.25 reports 50.
  if (resize) modifier = modifier.clipToBounds().layout { measurable, constraints ->
    val placeable = measurable.measure(constraints)
    layout((placeable.width * shown).roundToInt(), placeable.height) { placeable.place(0, 0) }
  }
  if (fade) modifier = modifier.alpha(shown)
  Box(modifier) { content() }
}
