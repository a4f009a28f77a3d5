/*
 * Publishes the editor model and viewport into a focus data context, but only while the wrapped
 * focus target is focused. The extension function builds the publisher and applies it at once to
 * the context parameter.
 */
package elnovia.ui.components.editor

import fleet.compose.foundation.FocusDataContext
import elnovia.model.CommonDataKeys
import elnovia.ui.components.FocusTargetScope

private class InnerEditorFocusData(
  private val focusTargetScope: FocusTargetScope,
  private val editorModel: EditorModel,
  private val editorViewport: EditorViewport,
) : (FocusDataContext) -> Unit {

  override fun invoke(context: FocusDataContext) {
    // A null focus state counts as unfocused, so in that case nothing is put into the context.
    if (focusTargetScope.focusState?.isFocused == true) {
      context.put(CommonDataKeys.editorModel, editorModel)
      context.put(CommonDataKeys.editorViewport, editorViewport)
    }
  }
}

/** Publishes this model and [editorViewport] as the focused editor's while [focusTargetScope] has the focus. */
context(overrideFocusData: FocusDataContext)
internal fun EditorModel.focusData(focusTargetScope: FocusTargetScope, editorViewport: EditorViewport) =
  InnerEditorFocusData(focusTargetScope, this, editorViewport)(overrideFocusData)
