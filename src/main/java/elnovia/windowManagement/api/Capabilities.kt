package elnovia.windowManagement.api

/** Names a property of type V that a holder of type T may have. */
open class PropertyKey<V, in T>(val name: String) {
  override fun toString(): String = name
}

/** Typed properties: read, subscribed to, and written where the key is writable. */
interface PropertyHolder<T> {
  operator fun <V> get(propertyKey: PropertyKey<V, T>): V?

  /** The current value and a subscription that gets later values; null if there is no such property. */
  fun <V> subscribeToProperty(propertyKey: PropertyKey<V, T>, handleUpdatedValue: (V) -> Unit): Pair<V, Subscription>?

  fun <V : Any> set(propertyKey: WritablePropertyKey<V, T>, value: V): Result<Unit>

  fun interface Subscription {
    fun cancel()
  }

  class WritablePropertyKey<V, in T>(name: String) : PropertyKey<V, T>(name)
}

/** Typed commands: P in, R out. A command the executor does not implement fails. */
interface CommandExecutor<T> {
  fun <P, R> execute(command: Command<P, R, T>, argument: P): Result<R>

  class Command<P, R, in T>(val name: String) {
    override fun toString(): String = name
  }
}
