/*
 * Adapts a plain read function into a Cell whose equality and hash come from the wrapped function,
 * so two adapters around the same function compare equal.
 */
package fleet.compose.theme.components

import kotlin.jvm.internal.FunctionAdapter
import elnovia.Cell
import elnovia.ReadScope

private class TooltipCellAdapter(private val function: (ReadScope) -> Any?) : Cell, FunctionAdapter {
  override fun ReadScope.read(): Any? {
    return function(this)
  }

  override val functionDelegate: Function<*>
    get() = function

  override fun equals(other: Any?): Boolean {
    return if (other is Cell) {
      // Any Cell that is also a FunctionAdapter is compared by its delegate, not only instances of
      // this class.
      if (other is FunctionAdapter) {
        functionDelegate == other.functionDelegate
      } else false
    } else false
  }

  override fun hashCode(): Int {
    return functionDelegate.hashCode()
  }
}
