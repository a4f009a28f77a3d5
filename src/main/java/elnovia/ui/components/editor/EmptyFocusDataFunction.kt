/*
 * No-op function object used as a debug location for focus data.
 */
package elnovia.ui.components.editor

internal object EmptyFocusDataFunction : () -> Unit {
  override fun invoke() = Unit
}
