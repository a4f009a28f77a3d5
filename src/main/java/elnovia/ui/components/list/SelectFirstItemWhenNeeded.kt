/*
 * Callback that, inside a read scope built from the captured bindings, calls updateCurrentState on
 * the list model when no cursor key exists and the options request first-item selection; it always
 * returns true.
 */
package elnovia.ui.components.list

import elnovia.CapturedBindings
import elnovia.ReadScope

internal class SelectFirstItemWhenNeeded<K>(
  private val bindings: CapturedBindings,
  private val listModel: ListModel<K>,
  private val focused: Boolean,
  private val cursorKey: K?,
) : () -> Boolean {
  override fun invoke(): Boolean {
    with(ReadScope.withBindings(bindings)) {
      if (listModel.options.selectFirstItemOnFocus && focused && cursorKey == null) {
        updateCurrentState(listModel)
      }
      // Not an else branch: with both options set and focus held, updateCurrentState runs twice.
      if (listModel.options.selectFirstItem && cursorKey == null) {
        updateCurrentState(listModel)
      }
    }
    return true
  }
}
