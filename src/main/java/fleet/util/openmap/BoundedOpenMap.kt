package fleet.util.openmap

import kotlinx.collections.immutable.PersistentMap
import kotlinx.collections.immutable.persistentHashMapOf

/** A key of the open maps over [Domain]; it finds values of type [T]. */
interface Key<T, Domain>

/** An immutable map over [Domain] whose keys fix the type of their values (all of them [V]s). */
class BoundedOpenMap<Domain, V : Any> private constructor(private val map: PersistentMap<Key<*, Domain>, V>) {
  @Suppress("UNCHECKED_CAST")
  operator fun <T : V> get(key: Key<T, Domain>): T? = map[key] as T?

  fun mutable(): MutableBoundedOpenMap<Domain, V> = MutableBoundedOpenMap(map)

  override fun equals(other: Any?): Boolean = other is BoundedOpenMap<*, *> && other.map == map
  override fun hashCode(): Int = map.hashCode()

  companion object {
    fun <Domain, V : Any> empty(): BoundedOpenMap<Domain, V> = BoundedOpenMap(persistentHashMapOf())
  }

  class MutableBoundedOpenMap<Domain, V : Any> internal constructor(private var map: PersistentMap<Key<*, Domain>, V>) {
    operator fun <T : V> set(key: Key<T, Domain>, value: T) {
      map = map.put(key, value)
    }

    fun persistent(): BoundedOpenMap<Domain, V> = BoundedOpenMap(map)
  }
}
