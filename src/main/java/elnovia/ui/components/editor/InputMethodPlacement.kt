/*
 * Places input-method focus data and editor popups for one overlay pass. When a handler is
 * available and the inner editor is focused, it rebuilds the focus node's data from the handler's
 * result, computed against the overlay anchor bounds. Each popup is then placed inside its own
 * state scope.
 */
package elnovia.ui.components.editor

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.toRect
import fleet.compose.theme.layout.toDpRect

import elnovia.impl.enterScope
import elnovia.impl.exitScope
import elnovia.ui.components.FocusTargetScope
import elnovia.ui.core.DebugLocation
import elnovia.ui.core.FocusNode
import elnovia.ui.core.LayoutBuilder
import elnovia.ui.core.OverlayData
import elnovia.ui.core.PlacementContext

internal class InputMethodPlacement(
  private val overrideInputMethodHandler: InputMethodHandler?,
  private val editorModel: EditorModel,
  private val innerEditor: FocusTargetScope,
  private val inputMethodFocusNode: FocusNode.Transparent,
  private val overlayData: OverlayData,
  private val popupLayouters: List<Pair<EditorPopup, LayoutBuilder>>,
  private val editorId: EditorID,
  private val editorData: EditorData,
  private val editorViewport: EditorViewport,
  private val effectiveLineHeight: Dp,
) : (PlacementContext) -> Unit {

  override fun invoke(placementContext: PlacementContext) {
    with(placementContext) {
      // An override handler wins even for read-only editors. Otherwise the default handler is used
      // only when the editor is writable; if neither applies, the focus step is skipped.
      val inputMethodHandler: InputMethodHandler? = overrideInputMethodHandler ?: (DefaultInputMethodHandler.takeIf { editorModel.editor.writable })
      if (inputMethodHandler != null && innerEditor.focusState?.isFocused == true) {
        // Clearing first drops data nodes added by earlier passes before the new one is added.
        inputMethodFocusNode.clearChildren()
        // The handler receives these bounds converted to a Dp rectangle.
        val parentBounds = overlayData.anchorBounds
        val focusData = with(inputMethodHandler) {
          invoke(
            editorId,
            editorData,
            editorModel,
            inputMethodFocusNode,
            editorViewport,
            parentBounds.toRect().toDpRect()
          )
        }
        inputMethodFocusNode.addChild(FocusNode.Data(
          inputMethodFocusNode,
          DebugLocation(EmptyFocusDataFunction)
        ).apply {
          data = focusData
        })
      }

      // placing popups
      for ((popup, layoutBuilder) in popupLayouters) {
        // each popup is placed in its own state scope keyed by the popup key
        elnoviaState?.enterScope(popup.key)
        // Falls back to 16dp, rounded to pixels, when the meta gives no scrollbar area width.
        val contentPaddingStart = editorData.meta[EditorVerticalScrollbarAreaWidth] ?: 16.dp.roundToPx()
        placePopup(popup, overlayData, editorViewport, effectiveLineHeight, contentPaddingStart, layoutBuilder)
        // Pairs with the enterScope above, so the next popup's scope is entered from the same
        // level.
        elnoviaState?.exitScope()
      }
    }
  }
}
