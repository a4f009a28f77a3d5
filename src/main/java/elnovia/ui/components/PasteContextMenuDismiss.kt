/*
 * Maps any current context menu data to null, closing the menu once paste is chosen.
 */
package elnovia.ui.components

internal object PasteContextMenuDismiss : (ContextMenuData?) -> ContextMenuData? {
  override fun invoke(it: ContextMenuData?): ContextMenuData? {
    return null
  }
}
