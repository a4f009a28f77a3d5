package elnovia.impl

import androidx.compose.runtime.MutableState
import elnovia.ReadScope
import elnovia.StateCell

/** The one writable reactive holder behind both `StateCell` and `MutableState`; writes may come from any thread. */
internal class StateCellImpl<T>(@Volatile private var current: T) : Source(), StateCell<T>, MutableState<T> {
  override var value: T
    get() {
      track()
      return current
    }
    set(value) = update { value }

  override fun update(f: (T) -> T) {
    val changed = synchronized(this) {
      val old = current
      current = f(old)
      current != old
    }
    if (changed) changed()
  }

  override fun get(): T = current

  override fun ReadScope.read(): T = value

  override fun toString(): String = "State($current)"
}
