/*
 * Writes a scroll command into a copy of the ListState, leaving other fields unchanged; passing
 * null clears it.
 */
package elnovia.ui.components.list

import elnovia.model.components.ListScrollCommand

internal object ScrollCommandUpdate : (ListState, ListScrollCommand?) -> ListState {
  override fun invoke(data: ListState, update: ListScrollCommand?): ListState =
    data.copy(scrollCommand = update)
}
