/*
 * Lambda that maps a selector to the result of its selectedChild call.
 */
package elnovia.ui.core

private val SelectedChildSelector = { selector: Selector ->
  selector.selectedChild()
}
