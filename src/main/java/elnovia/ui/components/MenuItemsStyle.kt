package elnovia.ui.components

/**
 * Supported styles of items in all kinds of menu
 */
enum class MenuItemsStyle {
  Rectangular,
  Round
}
