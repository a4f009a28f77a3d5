/*
 * Lambda that maps a selector to the value of its selectedNode property.
 */
package elnovia.ui.core

private val SelectedNodeSelector = { selector: Selector ->
  selector.selectedNode
}
