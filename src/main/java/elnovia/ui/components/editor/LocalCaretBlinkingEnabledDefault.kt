/*
 * Supplies the default for caret blinking as a function that always returns true.
 */
package elnovia.ui.components.editor

internal object LocalCaretBlinkingEnabledDefault : () -> Boolean {
  override fun invoke(): Boolean = true
}
