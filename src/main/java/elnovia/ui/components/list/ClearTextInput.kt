/*
 * Text-input update function returning whatever clear() yields for the given input.
 */
package elnovia.ui.components.list

import elnovia.model.components.TextInputData

object ClearTextInput : (TextInputData) -> TextInputData {
  override fun invoke(input: TextInputData): TextInputData = input.clear()
}
