package elnovia.ui.components.editor

import androidx.compose.ui.unit.Dp

import elnovia.ElnoviaContext
import elnovia.ui.components.FocusTargetScope
import elnovia.ui.core.FocusNode
import elnovia.ui.core.LayoutBuilder
import elnovia.ui.core.OverlayData
import elnovia.ui.core.Placement
import elnovia.ui.core.placement

internal class InputMethodPlacementBuilder(
  private val overrideInputMethodHandler: InputMethodHandler?,
  private val editorModel: EditorModel,
  private val inputMethodFocusNode: FocusNode.Transparent,
  private val editorId: EditorID,
  private val editorData: EditorData,
  private val editorViewport: EditorViewport,
  private val popupLayouters: List<Pair<EditorPopup, LayoutBuilder>>,
  private val effectiveLineHeight: Dp,
  private val innerEditor: FocusTargetScope,
) : (ElnoviaContext, OverlayData) -> List<Placement> {

  /**
   * Arguments are forwarded in a different order: innerEditor, last here, becomes third. Each
   * call captures the current overlay data, so anchor bounds come from that call.
   */
  override fun invoke(elnoviaContext: ElnoviaContext, overlayData: OverlayData): List<Placement> = elnoviaContext.placement(
    InputMethodPlacement(
      overrideInputMethodHandler,
      editorModel,
      innerEditor,
      inputMethodFocusNode,
      overlayData,
      popupLayouters,
      editorId,
      editorData,
      editorViewport,
      effectiveLineHeight
    )
  )
}
