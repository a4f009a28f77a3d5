package androidx.compose.animation.core

import kotlin.math.exp
import kotlin.math.sqrt
import kotlin.time.Duration
import kotlin.time.Duration.Companion.milliseconds
import kotlin.time.Duration.Companion.nanoseconds

/** Maps the fraction of an animation's time to the fraction of its way. */
fun interface Easing {
  fun transform(fraction: Float): Float
}

/** A cubic Bézier from (0, 0) to (1, 1) through ([a], [b]) and ([c], [d]). */
class CubicBezierEasing(private val a: Float, private val b: Float, private val c: Float, private val d: Float) : Easing {
  private fun bezier(p1: Float, p2: Float, t: Float) = 3 * p1 * (1 - t) * (1 - t) * t + 3 * p2 * (1 - t) * t * t + t * t * t

  override fun transform(fraction: Float): Float {
    if (fraction <= 0f || fraction >= 1f) return fraction
    var (low, high) = 0f to 1f
    repeat(24) { val t = (low + high) / 2; if (bezier(a, c, t) < fraction) low = t else high = t }
    return bezier(b, d, (low + high) / 2)
  }
}

val LinearEasing: Easing = Easing { it }
val FastOutSlowInEasing: Easing = CubicBezierEasing(0.4f, 0f, 0.2f, 1f)
val Ease: Easing = CubicBezierEasing(0.25f, 0.1f, 0.25f, 1f)
val EaseOutExpo: Easing = CubicBezierEasing(0.16f, 1f, 0.3f, 1f)

/** How a value moves from its start to its target. */
interface AnimationSpec<T> {
  /** The fraction of the way at [playTime] after the start (beyond 1 for an overshoot), or null once it has arrived. */
  fun fractionAt(playTime: Duration): Float?
}

interface FiniteAnimationSpec<T> : AnimationSpec<T>

/** A spec that arrives after a fixed time. */
interface DurationBasedAnimationSpec<T> : FiniteAnimationSpec<T> {
  val duration: Duration
}

class TweenSpec<T>(val durationMillis: Int = 300, val delayMillis: Int = 0, val easing: Easing = FastOutSlowInEasing) : DurationBasedAnimationSpec<T> {
  override val duration: Duration get() = (durationMillis + delayMillis).milliseconds

  override fun fractionAt(playTime: Duration): Float? = when {
    playTime >= duration -> null
    playTime < delayMillis.milliseconds -> 0f
    else -> easing.transform(((playTime - delayMillis.milliseconds) / durationMillis.milliseconds).toFloat())
  }
}

/** A damped spring of [stiffness] (critically damped at a [dampingRatio] of 1), at rest once within a thousandth of the way. */
class SpringSpec<T>(val dampingRatio: Float = 1f, val stiffness: Float = 1500f) : FiniteAnimationSpec<T> {
  override fun fractionAt(playTime: Duration): Float? {
    val t = playTime.inWholeNanoseconds / 1e9f
    val omega = sqrt(stiffness)
    val zeta = dampingRatio
    val rest = if (zeta >= 1f) (1 + omega * t) * exp(-omega * t) else
      exp(-zeta * omega * t) * kotlin.math.cos(omega * sqrt(1 - zeta * zeta) * t)
    return if (exp(-zeta.coerceAtMost(1f) * omega * t) * (1 + omega * t) < 1e-3f) null else 1 - rest
  }
}

enum class RepeatMode { Restart, Reverse }

class InfiniteRepeatableSpec<T>(val animation: DurationBasedAnimationSpec<T>, val repeatMode: RepeatMode = RepeatMode.Restart) : AnimationSpec<T> {
  override fun fractionAt(playTime: Duration): Float {
    val length = animation.duration.inWholeNanoseconds.coerceAtLeast(1)
    val round = playTime.inWholeNanoseconds / length
    val fraction = animation.fractionAt((playTime.inWholeNanoseconds % length).nanoseconds) ?: 1f
    return if (repeatMode == RepeatMode.Reverse && round % 2 == 1L) 1 - fraction else fraction
  }
}

fun <T> tween(durationMillis: Int = 300, delayMillis: Int = 0, easing: Easing = FastOutSlowInEasing): TweenSpec<T> =
  TweenSpec(durationMillis, delayMillis, easing)

fun <T> spring(dampingRatio: Float = 1f, stiffness: Float = 1500f): SpringSpec<T> = SpringSpec(dampingRatio, stiffness)

fun <T> infiniteRepeatable(animation: DurationBasedAnimationSpec<T>, repeatMode: RepeatMode = RepeatMode.Restart): InfiniteRepeatableSpec<T> =
  InfiniteRepeatableSpec(animation, repeatMode)

/** A transition between states; its [Segment] is the pair of states a spec is chosen for. */
interface Transition<S> {
  interface Segment<S> {
    val initialState: S
    val targetState: S
  }

  val targetState: S

  /** The last change of state: from the state before to [targetState]. */
  val segment: Segment<S>
}
