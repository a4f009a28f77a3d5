/*
 * Builds property holders and command executors from lambdas: a config block fills a Builder's
 * maps through the implement extensions, and later calls look keys up in those maps. A successful
 * set re-reads the getter and pushes that value to the key's subscribers; a key with no setter or
 * handler gives a failed Result, not an exception.
 */
package elnovia.windowManagement.extensions

import elnovia.windowManagement.api.CommandExecutor
import elnovia.windowManagement.api.PropertyHolder
import elnovia.windowManagement.api.PropertyKey
import java.util.concurrent.CopyOnWriteArrayList

/** A [PropertyHolder] whose properties are the getters (and setters) given with [implement]. */
class FleetUtilPropertyHolder<T>(config: Builder<T>.() -> Unit) : PropertyHolder<T> {
  class Builder<T> {
    /**
     * Values are erased to Any? so keys of every value type share one map; implementing a key
     * again replaces its getter.
     */
    internal val getters = HashMap<PropertyKey<*, T>, () -> Any?>()
    internal val setters = HashMap<PropertyKey<*, T>, (Any) -> Unit>()
  }

  /**
   * The config block runs once, here, so the keys this holder serves are fixed at construction.
   */
  private val builder = Builder<T>().apply(config)
  /**
   * Copy-on-write lets changed iterate while handlers subscribe or unsubscribe; a handler
   * subscribed twice is called twice per change.
   */
  private val subscribers = CopyOnWriteArrayList<Pair<PropertyKey<*, T>, (Any?) -> Unit>>()

  @Suppress("UNCHECKED_CAST")
  override fun <V> get(propertyKey: PropertyKey<V, T>): V? = builder.getters[propertyKey]?.invoke() as V?

  @Suppress("UNCHECKED_CAST")
  override fun <V> subscribeToProperty(
    propertyKey: PropertyKey<V, T>,
    handleUpdatedValue: (V) -> Unit,
  ): Pair<V, PropertyHolder.Subscription>? {
    // Null reports an unsupported key, and the handler is not stored.
    if (propertyKey !in builder.getters) return null
    val subscriber = propertyKey to handleUpdatedValue as (Any?) -> Unit
    subscribers += subscriber
    return get(propertyKey) as V to PropertyHolder.Subscription { subscribers -= subscriber }
  }

  /**
   * A setter that throws gives its exception as the failure, and no subscriber is told.
   */
  override fun <V : Any> set(propertyKey: PropertyHolder.WritablePropertyKey<V, T>, value: V): Result<Unit> =
    builder.setters[propertyKey]?.let { setter -> runCatching { setter(value) }.onSuccess { changed(propertyKey) } }
      ?: Result.failure(UnsupportedOperationException("property $propertyKey is not writable here"))

  /** Tells the subscribers of [propertyKey] its current value. */
  fun changed(propertyKey: PropertyKey<*, T>) {
    // The getter runs once per change and its value goes to every matching handler; a key without
    // a getter sends null.
    val value = builder.getters[propertyKey]?.invoke()
    subscribers.forEach { (key, handler) -> if (key == propertyKey) handler(value) }
  }
}

fun <V, T> FleetUtilPropertyHolder.Builder<T>.implement(propertyKey: PropertyKey<V, T>, getter: () -> V) {
  getters[propertyKey] = getter
}

@Suppress("UNCHECKED_CAST")
fun <V : Any, T> FleetUtilPropertyHolder.Builder<T>.implement(
  propertyKey: PropertyHolder.WritablePropertyKey<V, T>,
  getter: () -> V,
  setter: (V) -> Unit,
) {
  getters[propertyKey] = getter
  // set passes a value of the key's own type, so this erased setter receives what it expects.
  setters[propertyKey] = setter as (Any) -> Unit
}

/** A [CommandExecutor] running the handlers given with [implement]; a handler's exception is its failure. */
class FleetUtilCommandExecutor<T>(config: Builder<T>.() -> Unit) : CommandExecutor<T> {
  class Builder<T> {
    internal val handlers = HashMap<CommandExecutor.Command<*, *, T>, (Any?) -> Any?>()
  }

  private val handlers = Builder<T>().apply(config).handlers

  @Suppress("UNCHECKED_CAST")
  override fun <P, R> execute(command: CommandExecutor.Command<P, R, T>, argument: P): Result<R> =
    handlers[command]?.let { handler -> runCatching { handler(argument) as R } }
      ?: Result.failure(UnsupportedOperationException("command $command is not implemented here"))
}

@Suppress("UNCHECKED_CAST")
fun <P, R, T> FleetUtilCommandExecutor.Builder<T>.implement(command: CommandExecutor.Command<P, R, T>, handler: (P) -> R) {
  handlers[command] = handler as (Any?) -> Any?
}
