/*
 * Reads the scrollCommand field out of a ListState and ignores the ClosureContext;
 * ScrollCommandUpdate writes the same field.
 */
package elnovia.ui.components.list

import elnovia.ClosureContext
import elnovia.model.components.ListScrollCommand

internal object ScrollCommandLens : (ClosureContext, ListState) -> ListScrollCommand? {
  override fun invoke(context: ClosureContext, state: ListState): ListScrollCommand? =
    state.scrollCommand
}
