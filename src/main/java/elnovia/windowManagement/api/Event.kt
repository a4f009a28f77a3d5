package elnovia.windowManagement.api

/**
 * A kind of tagged value (an event kind, a menu item kind). A kind may refine a [parent]:
 * `WindowEvent.KeyboardInput` is also a `WindowEvent`. T is the marker type the kind stands for.
 */
open class EventType<T>(val name: String, val parent: EventType<*>? = null) {
  /** Whether [type] is this kind or one of its refinements. */
  fun includes(type: EventType<*>): Boolean = generateSequence(type) { it.parent }.any { it === this }

  override fun toString(): String = name
}

/** An event of kind [type] carrying [data]; its accessors are typed extensions (see `extensions`). */
class Event<out T>(val type: EventType<*>, val data: Any? = null) {
  fun isOfType(type: EventType<*>): Boolean = type.includes(this.type)

  override fun toString(): String = "$type($data)"
}

/** Runs [f] on this event seen as a [type] event when it is one; null otherwise. */
@Suppress("UNCHECKED_CAST")
inline fun <T, R> Event<*>.letIfIs(type: EventType<T>, f: (Event<T>) -> R): R? =
  if (isOfType(type)) f(this as Event<T>) else null

enum class EventHandlerResult { Handled, Unhandled }

/**
 * Where event handlers are registered. Each event goes to the handlers in registration order until
 * one returns [EventHandlerResult.Handled].
 */
interface EventHandlerRegistry {
  fun register(handler: (Event<*>) -> EventHandlerResult)
  fun unregister(handler: (Event<*>) -> EventHandlerResult)
}
