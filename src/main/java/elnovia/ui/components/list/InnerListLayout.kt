/*
 * Builds the position function for a list: given a context, an item count and an item lookup, it
 * returns a mapping from item index to vertical position. Non-empty lists go to the column builder
 * matching the model's layout strategy, with the same overscroll policy and lookup.
 */
package elnovia.ui.components.list

import elnovia.ElnoviaContext
import elnovia.ui.components.ItemVerticalPosition
import elnovia.ui.components.approximatingLazyColumn
import elnovia.ui.components.eagerCompleteExpensive
import elnovia.ui.components.heightKeyBasedLazyColumn

internal class InnerListLayout(val listModel: ListModel<*>,
        val overscrollPolicy: (Int) -> ItemVerticalPosition) : (
    ElnoviaContext, Int, (Any, Int) -> Any) -> (Int) -> ItemVerticalPosition {
  override fun invoke(context: ElnoviaContext, size: Int,
      nth: (Any, Int) -> Any): (Int) -> ItemVerticalPosition = if (size > 0) {
    // EagerHeightKeyApproximation needs an is-check because it carries
    // measureChildrenWithWidthConstraints, which only heightKeyBasedLazyColumn receives.
    when (listModel.options.layoutStrategy) {
      is ListViewLayoutStrategy.EagerHeightKeyApproximation ->
        heightKeyBasedLazyColumn(context, size, overscrollPolicy,
            listModel.options.layoutStrategy.measureChildrenWithWidthConstraints, nth)
      ListViewLayoutStrategy.LazyApproximation ->
        approximatingLazyColumn(context, size, overscrollPolicy, nth)
      ListViewLayoutStrategy.EagerCompleteExpensive ->
        eagerCompleteExpensive(context, size, overscrollPolicy, nth)
    }
  }
  else
  {
    // A size of zero or below skips every layout builder.
    EmptyVerticalPosition
  }
}
