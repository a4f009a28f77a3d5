/*
 * Uses each item itself as its key; a null item throws on the cast.
 */
package elnovia.ui.components.list

import elnovia.ReadScope

internal object ListModelIdentity : (ReadScope, Any?) -> Any {
  override fun invoke(scope: ReadScope, item: Any?): Any = item as Any
}
