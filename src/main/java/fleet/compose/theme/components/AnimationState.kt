/*
 * Holds the bookkeeping for one animation's playback: its start time, its baseline and current
 * rounds, a stop flag, and the progress fraction Compose can observe.
 */
package fleet.compose.theme.components

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import kotlin.time.Duration

internal class AnimationState(animationStartTime: Duration?) {
  var startTime: Duration? = animationStartTime
  var startRound: Int? = null
  var currentRound = 0
  var isFinished: Boolean = false
  val progress: MutableState<Float> = mutableStateOf(0f)

  companion object
}
