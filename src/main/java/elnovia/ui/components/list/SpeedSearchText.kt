/*
 * Returns the text content of the input state cell, read through the given context's read call on
 * each invocation.
 */
package elnovia.ui.components.list

import elnovia.ElnoviaContext
import elnovia.StateCell
import elnovia.model.components.TextInputData

class SpeedSearchText(private val inputModel: StateCell<TextInputData>) : (ElnoviaContext) -> String {
  override fun invoke(context: ElnoviaContext): String = context.read(inputModel).content
}
