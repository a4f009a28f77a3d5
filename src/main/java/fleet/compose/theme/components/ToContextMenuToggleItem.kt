/*
 * Turns a toggle menu item into a context-menu Action, using the toggle-specific accessors for its
 * name, enabled flag, shortcut and callback.
 */
package fleet.compose.theme.components

import elnovia.ui.core.toInputKeystroke
import elnovia.ui.events.Chord
import elnovia.windowManagement.api.ApplicationMenuItem
import elnovia.windowManagement.extensions.ToggleMenuItem
import elnovia.windowManagement.extensions.getToggleMenuItemCallback
import elnovia.windowManagement.extensions.getToggleMenuItemEnabled
import elnovia.windowManagement.extensions.getToggleMenuItemName
import elnovia.windowManagement.extensions.getToggleMenuItemShortcut

internal object ToContextMenuToggleItem : (ApplicationMenuItem<ToggleMenuItem>) -> MenuItem.Action {
  /**
   * A missing shortcut gives null. Otherwise the keystrokes are converted and joined into one
   * chord label. The toggle callback is fetched each time the entry is clicked, not when it is
   * converted.
   */
  override fun invoke(toggleMenuItem: ApplicationMenuItem<ToggleMenuItem>): MenuItem.Action =
    MenuItem.Action(
      toggleMenuItem.getToggleMenuItemName(),
      toggleMenuItem.getToggleMenuItemEnabled(),
      shortcut = toggleMenuItem.getToggleMenuItemShortcut()?.map { it.toInputKeystroke() }?.let { keystrokes ->
        Chord(keystrokes).presentableText()
      },
    ) { toggleMenuItem.getToggleMenuItemCallback().lambda() }
}
