package androidx.compose.runtime

import elnovia.ElnoviaContext
import elnovia.ElnoviaKey
import elnovia.ReadScope
import elnovia.buildBindings
import elnovia.impl.Runtime
import elnovia.withBindings

/**
 * A value looked up in the [elnovia.Bindings] of the context that reads it; [defaultFactory] runs
 * on every read that finds none.
 */
abstract class CompositionLocal<T> internal constructor(internal val defaultFactory: () -> T) {
  val key: ElnoviaKey<T> = ElnoviaKey()

  /** The value in the thread's current context (outside render: the default). */
  val current: T
    get() = (Runtime.currentContext() ?: ReadScope.Empty).getCurrent(this)
}

class ProvidableCompositionLocal<T> internal constructor(defaultFactory: () -> T) : CompositionLocal<T>(defaultFactory) {
  infix fun provides(value: T): ProvidedValue<T> = ProvidedValue(this, value)
}

class ProvidedValue<T> internal constructor(val compositionLocal: CompositionLocal<T>, val value: T)

fun <T> compositionLocalOf(defaultFactory: () -> T): ProvidableCompositionLocal<T> = ProvidableCompositionLocal(defaultFactory)

fun <T> staticCompositionLocalOf(defaultFactory: () -> T): ProvidableCompositionLocal<T> = ProvidableCompositionLocal(defaultFactory)

/** [index] named a fixed slot for the hottest locals; a keyed lookup serves as well. */
@Suppress("UNUSED_PARAMETER")
fun <T> staticOptimizedCompositionLocalOf(index: Int, defaultFactory: () -> T): ProvidableCompositionLocal<T> =
  ProvidableCompositionLocal(defaultFactory)

/** Runs [content] with [values] bound over this context's bindings and returns its result. */
fun <T> ElnoviaContext.CompositionLocalProvider(vararg values: ProvidedValue<*>, content: ElnoviaContext.() -> T): T =
  withBindings(buildBindings { values.forEach { bind(it) } }, content)

fun <T> CompositionLocalProvider(vararg values: ProvidedValue<*>, content: () -> T): T =
  Runtime.requireContext().CompositionLocalProvider(*values) { content() }
