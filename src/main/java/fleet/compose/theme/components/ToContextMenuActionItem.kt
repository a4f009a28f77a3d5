/*
 * Turns an action menu item into a context-menu Action that carries its name, its enabled flag,
 * its shortcut text and a click handler.
 */
package fleet.compose.theme.components

import elnovia.ui.core.toInputKeystroke
import elnovia.ui.events.Chord
import elnovia.windowManagement.api.ApplicationMenuItem
import elnovia.windowManagement.extensions.ActionMenuItem
import elnovia.windowManagement.extensions.getCallback
import elnovia.windowManagement.extensions.getEnabled
import elnovia.windowManagement.extensions.getName
import elnovia.windowManagement.extensions.getShortcut

internal object ToContextMenuActionItem :
  (ApplicationMenuItem<ActionMenuItem>) -> MenuItem.Action {
  override fun invoke(actionMenuItem: ApplicationMenuItem<ActionMenuItem>): MenuItem.Action {
    // The shortcut is null when the item has none; otherwise each keystroke is converted and the
    // chord is shown as text. The callback is looked up only when the entry is clicked.
    return MenuItem.Action(
      actionMenuItem.getName(),
      actionMenuItem.getEnabled(),
      shortcut = actionMenuItem.getShortcut()?.map { it.toInputKeystroke() }?.let { Chord(it).presentableText() },
    ) { actionMenuItem.getCallback().lambda() }
  }
}
