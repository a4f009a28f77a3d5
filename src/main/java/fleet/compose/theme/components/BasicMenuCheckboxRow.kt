/*
 * Draws a checkbox menu item as a vertically centred row, styled by menuCellModifier with the
 * given colors.
 */
package fleet.compose.theme.components

import androidx.compose.foundation.layout.Row
import androidx.compose.ui.Alignment
import fleet.compose.theme.components.checkbox.Checkbox
import elnovia.ElnoviaContext

private class BasicMenuCheckboxRow(private val colors: ItemCellColors, private val item: MenuItem) : (ElnoviaContext) -> Unit {
  override fun invoke(context: ElnoviaContext) {
    val modifier = context.menuCellModifier(colors)
    // The checkbox toggles by writing the negation of state() back through onChange, as
    // BasicMenuCheckboxClick does.
    context.Row(
      modifier = modifier,
      verticalAlignment = Alignment.CenterVertically,
      content = {
        val action = item as MenuItem.CheckboxAction
        Checkbox(action.state(), { action.onChange(!action.state()) }, action.name)
      }
    )
  }
}
