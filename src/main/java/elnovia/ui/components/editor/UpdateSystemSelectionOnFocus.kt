/*
 * Pushes the editor data to the system selection, but only while the inner editor is focused.
 */
package elnovia.ui.components.editor

import elnovia.ElnoviaContext
import elnovia.ui.components.FocusTargetScope

internal class UpdateSystemSelectionOnFocus(
  private val innerEditor: FocusTargetScope,
  private val editorData: EditorData,
) : (ElnoviaContext) -> Unit {

  override fun invoke(elnoviaContext: ElnoviaContext) {
    // A null focus state counts as unfocused.
    if (innerEditor.focusState?.isFocused == true) {
      elnoviaContext.updateSystemSelection(editorData)
    }
  }
}
