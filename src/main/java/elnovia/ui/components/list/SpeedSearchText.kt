package elnovia.ui.components.list

import elnovia.ElnoviaContext
import elnovia.StateCell
import elnovia.model.components.TextInputData

class SpeedSearchText(private val inputModel: StateCell<TextInputData>) : (ElnoviaContext) -> String {
  override fun invoke(p1: ElnoviaContext): String = p1.read(inputModel).content
}
