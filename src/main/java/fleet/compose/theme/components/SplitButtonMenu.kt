package fleet.compose.theme.components

import elnovia.ElnoviaContext
import elnovia.impl.Runtime

internal class SplitButtonMenu(private val menuActions: List<MenuItem>) : (ElnoviaContext) -> Unit {
  override fun invoke(popupButton: ElnoviaContext) {
    Runtime.enterScope(popupButton, 569)
    popupButton.Menu(menuActions)
    Runtime.exitScope(popupButton)
  }
}
