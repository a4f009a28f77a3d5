/*
 * Turns a decoration box into a function of a focus-target scope alone, binding the list model,
 * scroll-state cell and stretch flag for each call.
 */
package elnovia.ui.components.list

import elnovia.StateCell
import elnovia.impl.Runtime
import elnovia.ui.components.FocusTargetScope

class ListViewDecoration(
  private val decorationBox: (FocusTargetScope, Any?) -> Unit,
  private val listModel: ListModel,
  private val scrollState: StateCell<ListScrollState?>,
  private val stretchHorizontally: Boolean,
) : (FocusTargetScope) -> Unit {
  /**
   * Passes the box a closure from Runtime.closure built on an array of the same three values and a
   * ListViewDecorationClosure over them.
   */
  override fun invoke(focusTargetScope: FocusTargetScope): Unit = decorationBox(focusTargetScope, Runtime.closure(arrayOf<Any?>(listModel, scrollState, stretchHorizontally), ListViewDecorationClosure(listModel, scrollState, stretchHorizontally)))
}
