package elnovia

import androidx.compose.runtime.CompositionLocal
import androidx.compose.runtime.ProvidedValue
import androidx.compose.runtime.StoredValue
import elnovia.impl.ContextImpl
import elnovia.impl.Runtime
import kotlinx.collections.immutable.PersistentMap
import kotlinx.collections.immutable.persistentHashMapOf

/** The identity of a binding slot; each composition local has one. */
class ElnoviaKey<T> internal constructor()

/** The values bound to composition locals at a place in the tree. */
class Bindings internal constructor(private val map: PersistentMap<ElnoviaKey<*>, StoredValue<*>>) {
  fun capture(): CapturedBindings = this

  internal operator fun plus(other: Bindings): Bindings = Bindings(map.putAll(other.map))

  @Suppress("UNCHECKED_CAST")
  internal operator fun <T> get(local: CompositionLocal<T>): T {
    val stored = map[local.key] ?: return local.defaultFactory()
    return stored.value as T
  }

  override fun equals(other: Any?): Boolean = other is Bindings && other.map == map
  override fun hashCode(): Int = map.hashCode()

  companion object {
    val empty: Bindings = Bindings(persistentHashMapOf())
  }

  class Builder internal constructor() {
    internal var map = persistentHashMapOf<ElnoviaKey<*>, StoredValue<*>>()

    fun <T> set(key: ElnoviaKey<T>, value: StoredValue<T>) {
      map = map.put(key, value)
    }

    internal fun <T> bind(value: ProvidedValue<T>) = set(value.compositionLocal.key, StoredValue(value.value))
  }
}

typealias CapturedBindings = Bindings

fun buildBindings(block: Bindings.Builder.() -> Unit): Bindings = Bindings(Bindings.Builder().apply(block).map)

/** Runs [content] with [bindings] laid over this context's and returns its result. */
fun <T> ElnoviaContext.withBindings(bindings: Bindings, content: ElnoviaContext.() -> T): T {
  val active = elnoviaState?.bindings
  val context = ContextImpl(elnoviaState, this.bindings + bindings)
  active?.add(context.bindings)
  try {
    return Runtime.using(context) { context.content() }
  } finally {
    active?.removeLast()
  }
}

/** Runs [block] in a context with these bindings, no positional memory and no dependency tracking. */
fun <T> CapturedBindings.withoutElnovia(block: ElnoviaContext.() -> T): T {
  val context = ContextImpl(null, this)
  return Runtime.using(context) { context.block() }
}
