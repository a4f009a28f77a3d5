/*
 * Maps every list item to the same ConstantHeightKey object, whatever the scope or item.
 */
package elnovia.ui.components.list

import elnovia.ReadScope
import elnovia.ui.util.ConstantHeightKey

internal object ConstantHeightLens : (ReadScope, Any?) -> ConstantHeightKey {
  override fun invoke(scope: ReadScope, item: Any?): ConstantHeightKey = ConstantHeightKey
}
