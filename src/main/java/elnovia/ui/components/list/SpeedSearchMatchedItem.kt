/*
 * Holds an item's position in the source list, the item, and its match degree.
 */
package elnovia.ui.components.list

class SpeedSearchMatchedItem(val index: Int, val item: ListItem, val degree: Int)
