package androidx.compose.animation.core

import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.geometry.lerp
import elnovia.ElnoviaContext

private data class SegmentImpl<S>(override val initialState: S, override val targetState: S) : Transition.Segment<S>

/** A transition kept where it is made; its animations run in [context], the render that made it. */
private class TransitionImpl<S>(initialState: S) : Transition<S> {
  lateinit var context: ElnoviaContext
  override var segment: Transition.Segment<S> = SegmentImpl(initialState, initialState)
  override val targetState: S get() = segment.targetState

  fun update(target: S) {
    if (target != segment.targetState) segment = SegmentImpl(segment.targetState, target)
  }
}

/** A transition to [targetState]: each value animated on it moves towards its value for the state, by the spec its segment picks. */
@Suppress("UNUSED_PARAMETER")
fun <S> ElnoviaContext.updateTransition(targetState: S, label: String? = null): Transition<S> {
  val transition = remember { TransitionImpl(targetState) }
  transition.context = this
  transition.update(targetState)
  return transition
}

fun <S, T> Transition<S>.animateValue(
  transitionSpec: Transition.Segment<S>.() -> FiniteAnimationSpec<T>,
  lerp: (T, T, Float) -> T,
  targetValueByState: (S) -> T,
): State<T> = (this as TransitionImpl<S>).context.animateValueAsState(targetValueByState(targetState), segment.transitionSpec(), lerp)

fun <S> Transition<S>.animateFloat(
  transitionSpec: Transition.Segment<S>.() -> FiniteAnimationSpec<Float> = { spring() },
  targetValueByState: (S) -> Float,
): State<Float> = animateValue(transitionSpec, { a, b, f -> a + (b - a) * f }, targetValueByState)

fun <S> Transition<S>.animateRect(
  transitionSpec: Transition.Segment<S>.() -> FiniteAnimationSpec<Rect> = { spring() },
  targetValueByState: (S) -> Rect,
): State<Rect> = animateValue(transitionSpec, ::lerp, targetValueByState)
