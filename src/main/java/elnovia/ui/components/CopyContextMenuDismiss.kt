/*
 * Maps any current context menu data to null, closing the menu once copy is chosen.
 */
package elnovia.ui.components

internal object CopyContextMenuDismiss : (ContextMenuData?) -> ContextMenuData? {
  override fun invoke(it: ContextMenuData?): ContextMenuData? {
    return null
  }
}
