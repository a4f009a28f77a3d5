package androidx.compose.animation.core

import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.geometry.lerp
import elnovia.ElnoviaContext
import elnovia.ui.core.animation.AnimationCounter
import elnovia.ui.core.animation.FrameTime
import elnovia.ui.core.animation.LocalAnimationCounter
import elnovia.ui.core.animation.LocalFrameTime
import kotlin.time.Duration

/** A value on its way to [target], at the frame time of each render; counted as running until it arrives. */
private class AnimatedValue<T>(var current: T, private val lerp: (T, T, Float) -> T) : State<T> {
  private var start = current
  private var target = current
  private var startedAt = Duration.ZERO
  var counter: AnimationCounter? = null

  override val value: T get() = current

  fun update(target: T, spec: AnimationSpec<T>, now: Duration, counter: AnimationCounter) {
    if (target != this.target) {
      start = current
      this.target = target
      startedAt = now
      if (this.counter == null) this.counter = counter.also { it.increment() }
    }
    if (this.counter != null) {
      val fraction = spec.fractionAt(now - startedAt)
      current = if (fraction == null) target else lerp(start, target, fraction)
      if (fraction == null) stop()
    }
  }

  fun stop() {
    counter?.decrement()
    counter = null
  }
}

/** [targetValue] reached over [animationSpec] on the frame clock ([LocalFrameTime]); the value of each render is that frame's. */
fun <T> ElnoviaContext.animateValueAsState(targetValue: T, animationSpec: AnimationSpec<T>, lerp: (T, T, Float) -> T): State<T> {
  val animated = remember { AnimatedValue(targetValue, lerp) }
  animated.update(targetValue, animationSpec, getCurrent(LocalFrameTime).frameStartedAt, getCurrent(LocalAnimationCounter))
  DisposableEffect(animated) { onDispose { animated.stop() } }
  return animated
}

fun ElnoviaContext.animateFloatAsState(targetValue: Float, animationSpec: AnimationSpec<Float> = spring()): State<Float> =
  animateValueAsState(targetValue, animationSpec) { a, b, f -> a + (b - a) * f }

fun ElnoviaContext.animateRectAsState(targetValue: Rect, animationSpec: AnimationSpec<Rect> = spring()): State<Rect> =
  animateValueAsState(targetValue, animationSpec, ::lerp)

/** Animations that repeat for as long as they are composed. */
class InfiniteTransition internal constructor(internal val frameTime: FrameTime, internal val startedAt: Duration)

fun ElnoviaContext.rememberInfiniteTransition(): InfiniteTransition {
  val frameTime = getCurrent(LocalFrameTime)
  val counter = getCurrent(LocalAnimationCounter)
  // One running animation while the transition is composed, so frames keep coming.
  DisposableEffect(counter) {
    counter.increment()
    onDispose { counter.decrement() }
  }
  return remember(frameTime) { InfiniteTransition(frameTime, frameTime.frameStartedAt) }
}

/** From [initialValue] to [targetValue] and again, as [animationSpec] repeats; read at the current frame time. */
fun InfiniteTransition.noriaAnimateFloat(initialValue: Float, targetValue: Float, animationSpec: InfiniteRepeatableSpec<Float>): State<Float> =
  object : State<Float> {
    override val value: Float
      get() = initialValue + (targetValue - initialValue) * animationSpec.fractionAt(frameTime.frameStartedAt - startedAt)
  }

@Suppress("UNUSED_PARAMETER")
fun InfiniteTransition.noriaAnimateFloat(ctx: ElnoviaContext, initialValue: Float, targetValue: Float, animationSpec: InfiniteRepeatableSpec<Float>): State<Float> =
  noriaAnimateFloat(initialValue, targetValue, animationSpec)
