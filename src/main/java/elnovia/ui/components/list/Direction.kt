/*
 * Two-valued direction marker, Forward or Backward, carrying no other data.
 */
package elnovia.ui.components.list

enum class Direction {
  Forward,
  Backward
}
