/*
 * Maps any current context menu data to null, closing the menu once cut is chosen.
 */
package elnovia.ui.components

internal object CutContextMenuDismiss : (ContextMenuData?) -> ContextMenuData? {
  override fun invoke(it: ContextMenuData?): ContextMenuData? {
    return null
  }
}
