package elnovia.windowManagement.api

/** A window; its properties and commands are typed in `extensions` (contentSize, requestRedraw…). */
interface Window : PropertyHolder<Window>, CommandExecutor<Window> {
  val windowId: Long
}

/**
 * Opens windows and is the source of their events: handlers registered here get every window's
 * events (each carries its window's id).
 */
interface WindowManager : EventHandlerRegistry, PropertyHolder<WindowManager>, CommandExecutor<WindowManager>

/** Options for opening a window (see `extensions.OpenProperties`). */
class OpenPropertyMap(val values: Map<PropertyKey<*, OpenPropertyMap>, Any>) {
  @Suppress("UNCHECKED_CAST")
  operator fun <V> get(key: PropertyKey<V, OpenPropertyMap>): V? = values[key] as V?

  fun <V : Any> with(key: PropertyKey<V, OpenPropertyMap>, value: V): OpenPropertyMap = OpenPropertyMap(values + (key to value))
}
