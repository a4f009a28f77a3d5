/*
 * Lambda that reports whether the focus node of a given context has global focus.
 */
package elnovia.ui.core

import elnovia.ElnoviaContext

private val FocusStateReader = { cell: ElnoviaContext ->
  val focusNode = cell.focusNode
  focusNode.hasGlobalFocus()
}
