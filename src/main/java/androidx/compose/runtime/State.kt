package androidx.compose.runtime

import elnovia.impl.StateCellImpl
import fleet.util.logging.KLoggers
import kotlin.reflect.KProperty

/** Reading [value] while a node renders makes the node depend on it. */
interface State<out T> {
  val value: T
}

/** Writing a different [value] re-renders the nodes that read it. */
interface MutableState<T> : State<T> {
  override var value: T
}

fun <T> mutableStateOf(value: T): MutableState<T> = StateCellImpl(value)

operator fun <T> State<T>.getValue(thisRef: Any?, property: KProperty<*>): T = value

operator fun <T> MutableState<T>.setValue(thisRef: Any?, property: KProperty<*>, value: T) {
  this.value = value
}

interface RememberObserver {
  fun onRemembered()
  fun onForgotten()
  fun onAbandoned()
}

/** A value held by [elnovia.Bindings]; it tells a value provided as null from no value. */
data class StoredValue<out T>(val value: T)

val runtimeLogger = KLoggers.logger("elnovia.runtime")
