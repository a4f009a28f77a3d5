/*
 * Maps any current context menu data to null, closing the menu.
 */
package elnovia.ui.components

internal object ContextMenuDismiss : (ContextMenuData?) -> ContextMenuData? {
  override fun invoke(it: ContextMenuData?): ContextMenuData? {
    return null
  }
}
