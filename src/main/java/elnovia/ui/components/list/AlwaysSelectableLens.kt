/*
 * Marks every list item selectable, whatever its value or scope.
 */
package elnovia.ui.components.list

import elnovia.ReadScope

internal object AlwaysSelectableLens : (ReadScope, Any?) -> Boolean {
  override fun invoke(scope: ReadScope, item: Any?): Boolean = true
}
