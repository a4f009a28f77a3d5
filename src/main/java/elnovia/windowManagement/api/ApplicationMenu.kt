package elnovia.windowManagement.api

/** A native application menu. */
class ApplicationMenu(val items: List<ApplicationMenuItem<*>>)

/** A menu item of kind [type] (action, toggle, divider, submenu: see `extensions`) with its [data]. */
class ApplicationMenuItem<out T>(val type: Kind<*>, val data: Any? = null)

@Suppress("UNCHECKED_CAST")
inline fun <T, R> ApplicationMenuItem<*>.letIfIs(type: Kind<T>, f: (ApplicationMenuItem<T>) -> R): R? =
  if (type.includes(this.type)) f(this as ApplicationMenuItem<T>) else null

/** A key with the modifiers held, as a menu shortcut names it. */
data class Keystroke(val key: Key, val modifiers: ModifiersState)
