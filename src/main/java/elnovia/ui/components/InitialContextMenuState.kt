/*
 * Supplies the starting context menu state, which is null, so no menu is shown.
 */
package elnovia.ui.components

internal object InitialContextMenuState : () -> ContextMenuData? {
  override fun invoke(): ContextMenuData? {
    return null
  }
}
