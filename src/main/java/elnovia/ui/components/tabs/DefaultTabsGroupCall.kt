/*
 * Exposes DefaultTabsGroup as a five-argument function object whose call runs between entering and
 * exiting a runtime scope on the given column scope.
 */
package elnovia.ui.components.tabs

import androidx.compose.foundation.layout.ColumnScope
import elnovia.StateCell
import elnovia.impl.Runtime

private object DefaultTabsGroupCall : (ColumnScope, List<*>, List<*>, StateCell<Int>, ((tabID: Any?) -> Unit)?) -> Unit {
  override fun invoke(
    scope: ColumnScope,
    left: List<*>,
    right: List<*>,
    state: StateCell<Int>,
    suffix: ((tabID: Any?) -> Unit)?
  ) {
    Runtime.enterScope(scope, 1909)
    DefaultTabsGroup(scope, left, right, state, suffix)
    // Closes the scope entered above and is reached only when the call returns normally.
    Runtime.exitScope(scope)
  }
}
