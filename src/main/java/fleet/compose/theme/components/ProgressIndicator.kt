/*
 * Draws a thin progress bar: a determinate bar made of a filled and an empty segment that animate
 * toward a percent, or an indeterminate bar whose striped gradient slides without end. Indicator
 * objects keep their data in elnovia `state`. RenderProgress reads that state and chooses a
 * spacer, a determinate bar or an indeterminate bar. ProgressIndicatorBox lays the bar over the
 * caller's content, and withProgress marks an indicator RUNNING while a suspend block runs and
 * FINISHED once it ends.
 */
package fleet.compose.theme.components

import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.noriaAnimateFloat
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

import fleet.compose.theme.theme
import fleet.compose.theme.keys.ThemeKeys

import kotlin.ranges.coerceIn

import kotlinx.collections.immutable.persistentHashMapOf
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.coroutineScope

import elnovia.ElnoviaContext
import elnovia.state
import elnovia.ui.core.boundary

@Composable
public fun ElnoviaContext.DeterminateProgress(completedPercent: Float, height: Dp = 2.dp) {
  // The percent is clamped to 0..100 and scaled to a fraction, so 40 becomes 0.4 and 150 becomes
  // 1.0. The bar then moves linearly to that value over 300 ms.
  val animatedWeight by animateFloatAsState(
    targetValue = completedPercent.coerceIn(0f, 100f) / 100f,
    animationSpec = tween(300, 0, LinearEasing)
  )
  Row {
    // Row weights must be greater than zero, so an empty segment is left out rather than given
    // weight 0.
    if (animatedWeight > 0f) {
      Box(
        Modifier
          .weight(animatedWeight)
          .height(height)
          .background(theme[ThemeKeys.progressDeterminateForeground])
      )
    }
    // At 0.4 the two segments get weights 0.4 and 0.6. At 1.0 this background segment is dropped
    // for the same reason as above.
    if (animatedWeight < 1f) {
      Box(
        Modifier
          .weight(1 - animatedWeight)
          .height(height)
          .background(theme[ThemeKeys.progressDeterminateBackground])
      )
    }
  }
}


@Composable
public fun ElnoviaContext.IndeterminateProgress(height: Dp = 2.dp, cycleTimeMs: Int = 2000) {
  boundary {
    val infiniteTransition = rememberInfiniteTransition()
    val animatedProgress by infiniteTransition.noriaAnimateFloat(
      this,
      initialValue = 0f,
      targetValue = 1f,
      animationSpec = infiniteRepeatable(
        animation = tween(cycleTimeMs, 0, LinearEasing),
        repeatMode = RepeatMode.Restart
      )
    )
    // offsetX runs from 0 to 0.5 in each cycle. The stops repeat every 0.5 (fore at -0.5, 0, 0.5
    // and 1.0), so a shift of 0.5 lands on the same pattern. This keeps the Restart jump
    // invisible, and the stops always cover the whole 0..1 width.
    val offsetX = 0.5f * animatedProgress
    val fore = theme[ThemeKeys.progressIndeterminateForeground]
    val foreAccent = theme[ThemeKeys.progressIndeterminateForegroundAccent]
    Box(Modifier.fillMaxWidth()) {
      Box(
        Modifier
          .fillMaxWidth()
          .height(height)
          .background(
            Brush.horizontalGradient(
              colorStops = *arrayOf(
                -0.5f + offsetX to fore,
                -0.25f + offsetX to foreAccent,
                0.0f + offsetX to fore,
                0.25f + offsetX to foreAccent,
                0.5f + offsetX to fore,
                0.75f + offsetX to foreAccent,
                1.0f + offsetX to fore
              )
            )
          )
      )
    }
  }
}


@Composable
private fun ElnoviaContext.RenderProgress(
  elnoviaProgressIndicator: ElnoviaProgressIndicator,
  progressHeight: Dp
) {
  boundary {
    val progressIndicatorState = read(elnoviaProgressIndicator)
    when {
      // Any state other than RUNNING leaves a spacer of the same height, so the surrounding layout
      // keeps its size.
      progressIndicatorState.state != ProgressState.RUNNING -> {
        Spacer(Modifier.height(progressHeight))
      }
      progressIndicatorState.isDeterminate -> {
        DeterminateProgress(progressIndicatorState.completedPercent, progressHeight)
      }
      else -> {
        IndeterminateProgress(progressHeight)
      }
    }
  }
}


@Composable
public fun ElnoviaContext.ProgressIndicatorBox(
  modifier: Modifier = Modifier,
  isDeterminate: Boolean = false,
  height: Dp = 2.dp,
  builder: @Composable ElnoviaContext.(MutableProgressIndicator) -> Unit
) {
  // The new indicator's state is created through `state`, starting from a ProgressIndicatorState
  // with the given mode.
  val elnoviaProgressIndicator = elnoviaProgressIndicator(isDeterminate)
  ProgressIndicatorBox(elnoviaProgressIndicator, modifier, height, builder)
}


@Composable
public fun <T : ElnoviaProgressIndicator> ElnoviaContext.ProgressIndicatorBox(
  progressIndicator: T,
  modifier: Modifier = Modifier,
  height: Dp = 2.dp,
  builder: @Composable ElnoviaContext.(T) -> Unit
) {
  // The builder draws first and receives the indicator so it can drive it. The bar goes in a
  // second box that matches the outer box's size, drawn after the content.
  Box(modifier, surface = true) {
    builder(progressIndicator)
    Box(Modifier.matchParentSize(), surface = true) {
      RenderProgress(progressIndicator, height)
    }
  }
}


@Composable
public fun ElnoviaContext.elnoviaProgressIndicator(isDeterminate: Boolean): ElnoviaProgressIndicatorImpl =
  elnoviaProgressIndicator(ProgressIndicatorState(isDeterminate))


@Composable
public fun ElnoviaContext.elnoviaProgressIndicator(
  initialIndicatorState: ProgressIndicatorState
): ElnoviaProgressIndicatorImpl {
  // The initial state is used only as the initializer passed to `state`.
  return ElnoviaProgressIndicatorImpl(state { initialIndicatorState })
}


@Composable
public fun ElnoviaContext.compoundProgressIndicator(): CompoundProgressIndicator {
  // A compound indicator starts with an empty persistent map of child states keyed by any object.
  return CompoundProgressIndicator(state {
    persistentHashMapOf<Any, CompoundProgressIndicator.ChildState>()
  })
}


/**
 * The value forms wrap the lambda forms with a constant lambda.
 */
public fun MutableProgressIndicator.setDeterminate(value: Boolean) {
  setDeterminate { value }
}

public fun MutableProgressIndicator.setCompletedPercent(value: Float) {
  setCompletedPercent { value }
}

public fun MutableProgressIndicator.setState(value: ProgressState) {
  setState { value }
}


public suspend fun <T> withProgress(
  progressIndicator: MutableProgressIndicator,
  f: suspend CoroutineScope.() -> T
): T {
  // RUNNING is set before the block starts. coroutineScope waits for any children the block
  // launches before returning.
  try {
    progressIndicator.setState(ProgressState.RUNNING)
    return coroutineScope(f)
  }
  finally {
    // Runs whether the block returns, throws or is cancelled, so the indicator never stays RUNNING
    // after withProgress exits.
    progressIndicator.setState(ProgressState.FINISHED)
  }
}
