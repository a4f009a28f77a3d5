package elnovia.ui.components.list

import elnovia.model.components.TextInputData

object ClearTextInput : (TextInputData) -> TextInputData {
  override fun invoke(p1: TextInputData): TextInputData = (p1).clear()
}
