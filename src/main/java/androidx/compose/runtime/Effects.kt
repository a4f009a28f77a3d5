/*
 * Runs side effects tied to a call's place in the render. DisposableEffect and LaunchedEffect
 * remember a RememberObserver under a key and a call site taken from the effect lambda. The
 * observer starts its work in onRemembered and stops it in onForgotten, so a changed key or a
 * leaving scope ends the old work. rememberCoroutineScope remembers a scope with no key, and
 * SideEffect defers its effect until after the pass. Overloads with two or more keys pack them
 * into one ArrayValue.
 */
package androidx.compose.runtime

import elnovia.ArrayValue
import elnovia.ElnoviaContext
import elnovia.impl.Runtime
import elnovia.impl.afterPass
import elnovia.impl.effectCoroutineContextCompositionLocal
import elnovia.impl.rememberAt
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlin.coroutines.CoroutineContext

class DisposableEffectScope internal constructor() {
  inline fun onDispose(crossinline onDisposeEffect: () -> Unit): DisposableEffectResult =
    object : DisposableEffectResult {
      override fun dispose() = onDisposeEffect()
    }
}

interface DisposableEffectResult {
  fun dispose()
}

/**
 * One shared instance suffices, as the scope holds no state.
 */
private val disposableEffectScope = DisposableEffectScope()

private class DisposableEffectImpl(private val effect: DisposableEffectScope.() -> DisposableEffectResult) : RememberObserver {
  private var result: DisposableEffectResult? = null
  override fun onRemembered() {
    result = disposableEffectScope.effect()
  }
  override fun onForgotten() {
    result?.dispose()
    // Cleared so a later onForgotten does not dispose the same result again.
    result = null
  }
  override fun onAbandoned() {}
}

/** Runs [effect] when this call first runs or its key changes; its `onDispose` runs before a rerun and when the scope leaves. */
fun ElnoviaContext.DisposableEffect(key1: Any?, effect: DisposableEffectScope.() -> DisposableEffectResult) {
  // The site comes from the effect lambda, so two effects in one function are told apart by their
  // lambdas.
  rememberAt(Runtime.site(effect), key1) { DisposableEffectImpl(effect) }
}

@JvmName("disposableEffectOf")
fun DisposableEffect(context: ElnoviaContext, key1: Any?, effect: DisposableEffectScope.() -> DisposableEffectResult) =
  context.DisposableEffect(key1, effect)

/**
 * Passes effect through unchanged, so the site still comes from the caller's lambda.
 */
fun ElnoviaContext.DisposableEffect(key1: Any?, key2: Any?, effect: DisposableEffectScope.() -> DisposableEffectResult) =
  DisposableEffect(ArrayValue(arrayOf(key1, key2)), effect)

fun ElnoviaContext.DisposableEffect(key1: Any?, key2: Any?, key3: Any?, effect: DisposableEffectScope.() -> DisposableEffectResult) =
  DisposableEffect(ArrayValue(arrayOf(key1, key2, key3)), effect)

private class LaunchedEffectImpl(
  private val context: CoroutineContext,
  private val block: suspend CoroutineScope.() -> Unit,
) : RememberObserver {
  private var job: Job? = null
  override fun onRemembered() {
    // Nothing is launched until the observer is remembered; a Job in the captured context becomes
    // the parent of the launched one.
    job = CoroutineScope(context).launch(block = block)
  }
  override fun onForgotten() {
    job?.cancel()
  }
  override fun onAbandoned() {}
}

/** Launches [block] in the effect coroutine context; it is cancelled when the key changes or the scope leaves. */
fun ElnoviaContext.LaunchedEffect(key1: Any?, block: suspend CoroutineScope.() -> Unit) {
  // Read once at this call; a remembered instance keeps the context it was created with.
  val context = getCurrent(effectCoroutineContextCompositionLocal)
  rememberAt(Runtime.site(block), key1) { LaunchedEffectImpl(context, block) }
}

fun ElnoviaContext.LaunchedEffect(key1: Any?, key2: Any?, block: suspend CoroutineScope.() -> Unit) =
  LaunchedEffect(ArrayValue(arrayOf(key1, key2)), block)

fun ElnoviaContext.LaunchedEffect(key1: Any?, key2: Any?, key3: Any?, block: suspend CoroutineScope.() -> Unit) =
  LaunchedEffect(ArrayValue(arrayOf(key1, key2, key3)), block)

fun ElnoviaContext.LaunchedEffect(vararg keys: Any?, block: suspend CoroutineScope.() -> Unit) =
  LaunchedEffect(ArrayValue(keys), block)

private class RememberedCoroutineScope(context: CoroutineContext) : RememberObserver {
  // A child of the context's Job, if there is one: cancelling this scope leaves the parent
  // running, while cancelling the parent cancels this scope.
  val scope = CoroutineScope(context + Job(context[Job]))
  override fun onRemembered() {}
  override fun onForgotten() {
    scope.cancel()
  }
  override fun onAbandoned() {}
}

/** A scope in the effect coroutine context, cancelled when this call's scope leaves. */
fun ElnoviaContext.rememberCoroutineScope(): CoroutineScope {
  val context = getCurrent(effectCoroutineContextCompositionLocal)
  // No key, so the same scope comes back on every pass until the call leaves.
  return remember { RememberedCoroutineScope(context) }.scope
}

/** Runs [effect] after every pass that runs this call. */
fun ElnoviaContext.SideEffect(effect: () -> Unit) = afterPass(effect)
