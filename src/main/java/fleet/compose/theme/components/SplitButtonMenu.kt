/*
 * Renders the split button's popup menu from the given items inside a numbered Runtime scope.
 */
package fleet.compose.theme.components

import elnovia.ElnoviaContext
import elnovia.impl.Runtime

internal class SplitButtonMenu(private val menuActions: List<MenuItem>) : (ElnoviaContext) -> Unit {
  override fun invoke(context: ElnoviaContext) {
    Runtime.enterScope(context, 569)
    context.Menu(menuActions)
    Runtime.exitScope(context)
  }
}
