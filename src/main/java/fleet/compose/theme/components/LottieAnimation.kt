/*
 * Plays a Lottie animation given as JSON text: Skia's Skottie parses it, the Compose frame clock
 * drives it, and it is drawn on a Canvas. A shared, lazily built AnimationBuilder parses the
 * content. A remembered AnimationState carries the start time, rounds and progress from frame to
 * frame. The launched loop computes the progress on each frame, seeks the animation to it and
 * stores it in the state, which the Canvas reads so it redraws. In single-play mode the loop stops
 * after the first round and the last frame is kept.
 */
package fleet.compose.theme.components

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.withFrameNanos
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.toRect
import androidx.compose.ui.graphics.drawscope.drawIntoCanvas
import androidx.compose.ui.graphics.nativeCanvas
import androidx.compose.ui.unit.DpSize
import fleet.compose.theme.density
import fleet.compose.theme.toSkija
import fleet.util.logging.KLoggers
import fleet.util.logging.loggerNameFromSource
import kotlin.time.Duration
import kotlin.time.Duration.Companion.nanoseconds
import kotlin.time.DurationUnit
import elnovia.ClosureContext
import elnovia.ElnoviaContext
import elnovia.StateCell
import elnovia.ui.core.boundary
import org.jetbrains.skia.FontMgr
import org.jetbrains.skia.skottie.AnimationBuilder
import org.jetbrains.skia.skottie.LogLevel
import org.jetbrains.skia.skottie.Logger
import org.jetbrains.skia.skottie.RenderFlag

private val animationBuilder by lazy {
  val builder = AnimationBuilder()
  val logger = KLoggers.logger(loggerNameFromSource {})
  builder.setFontManager(FontMgr.default)
  builder.setLogger(object : Logger() {
    override fun log(level: LogLevel, message: String, json: String?) {
      logger.debug { "Level: $level $message $json" }
    }
  })
  builder
}

@Composable
fun ElnoviaContext.LottieAnimation(
  content: String,
  modifier: Modifier = Modifier,
  animationStartTime: Duration? = null,
  once: Boolean = false,
  roundsCounter: StateCell<Int>? = null,
  size: DpSize? = null,
  onRoundChange: (ClosureContext.(Int) -> Unit)? = null,
) {
  boundary {
    // The content is parsed again only when the string changes, but the state below has no key, so
    // it outlives a content change.
    val animation = remember(content) {
      animationBuilder.buildFromString(content)
    }
    val state = remember {
      AnimationState(animationStartTime)
    }
    // While the animation is finished, this runs after each composition and seeks again to the
    // stored final progress.
    if (state.isFinished) {
      // keep the last frame once the animation has stopped
      SideEffect {
        animation.seek(state.progress.value)
      }
    }
    LaunchedEffect(animation) {
      while (!state.isFinished) {
        withFrameNanos { frameTimeNanos ->
          val frameTime = frameTimeNanos.nanoseconds
          // When no start time was passed in, the first frame's time becomes the start.
          val startTime = state.startTime ?: frameTime.also { state.startTime = it }
          val elapsedSeconds = (frameTime - startTime).toDouble(DurationUnit.SECONDS).coerceAtLeast(0.0)
          val duration = animation.duration.toDouble()
          // A round counts whole durations elapsed: 5.2 s elapsed over a 2 s animation gives round
          // 2, and a zero duration keeps round 0.
          val round = if (duration > 0.0) (elapsedSeconds / duration).toInt() else 0
          // The first computed round becomes the baseline, so the rounds reported through the
          // callback count from the first frame seen.
          val startRound = state.startRound ?: round.also { state.startRound = it }
          // currentRound starts at 0, so a first frame already past round 0 also counts as a
          // change.
          if (round != state.currentRound) {
            state.currentRound = round
            roundsCounter?.update { it + 1 }
            onRoundChange?.invoke(ClosureContext, round - startRound)
          }
          val progress = when {
            // Any round after the baseline pins the progress to 1 and ends the loop after this
            // frame.
            once && round > startRound -> {
              state.isFinished = true
              1f
            }
            // The progress is the fraction within the current round: 5.2 s mod 2 s is 1.2 s, which
            // gives 0.6.
            duration > 0.0 -> ((elapsedSeconds % duration) / duration).toFloat()
            else -> 0f
          }
          animation.seek(progress)
          state.progress.value = progress
        }
      }
    }

    // Without an explicit size, the animation's own width and height are converted to dp with the
    // current density.
    val finalSize = size ?: density.run {
      DpSize(animation.width.toInt().toDp(), animation.height.toInt().toDp())
    }
    boundary {
      Canvas(
        modifier = modifier.size(finalSize),
      ) {
        drawIntoCanvas { canvas ->
          // reading the progress makes the drawing follow its changes
          state.progress.value
          animation.render(canvas.nativeCanvas, this.size.toRect().toSkija(), RenderFlag.SKIP_TOP_LEVEL_ISOLATION)
        }
      }
    }
  }
}
