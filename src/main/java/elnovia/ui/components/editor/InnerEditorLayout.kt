package elnovia.ui.components.editor

import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.IntRect
import androidx.compose.ui.unit.IntSize

import fleet.compose.foundation.culling.layout.CullingLayoutMeasureScope

import elnovia.ElnoviaContext
import elnovia.StateCell
import elnovia.impl.Runtime
import elnovia.ui.components.FocusTargetScope
import elnovia.ui.core.boundary

/**
 * Measure policy for the inner editor area. Every input is fixed at construction and passed
 * unchanged to the boundary content.
 */
private class InnerEditorLayout(
  private val width: Int,
  private val height: Int,
  private val editorModel: EditorModel,
  private val editorData: EditorData,
  private val effectiveLineHeight: Float,
  private val approximatedCharWidth: Float,
  private val monospacedFontMetrics: MonospacedFontMetrics,
  private val lastScrollCommandTimestamp: StateCell<Long>,
  private val editorId: EditorID,
  private val alignSymbolsByGrid: Boolean,
  private val overrideInputMethodHandler: InputMethodHandler?,
  private val innerEditor: FocusTargetScope
) : (CullingLayoutMeasureScope, Constraints) -> MeasureResult {

  override fun invoke(scope: CullingLayoutMeasureScope, constraints: Constraints): MeasureResult {
    // Runs when placement reports the viewport. With height 500, a viewport of 400..900 becomes
    // 400..500, and 600..900 collapses to the empty 500..500. The boundary is built between a
    // matching enterScope and exitScope.
    val onPlaced: ElnoviaContext.(IntRect) -> Unit = { viewportRectOriginal ->
      val size = IntSize(width = width, height = height)
      // Keep the visible area within the editor's height.
      val viewportRect = viewportRectOriginal.copy(
        top = viewportRectOriginal.top.coerceAtMost(height),
        bottom = viewportRectOriginal.bottom.coerceAtMost(height)
      )
      Runtime.enterScope(this, 1634)
      val content: ElnoviaContext.() -> Unit = {
        InnerEditorBoundary(
          editorData,
          scope,
          viewportRect,
          effectiveLineHeight,
          innerEditor,
          monospacedFontMetrics,
          lastScrollCommandTimestamp,
          width,
          editorModel,
          size,
          editorId,
          alignSymbolsByGrid,
          overrideInputMethodHandler,
          approximatedCharWidth
        )
      }
      boundary(
        Runtime.closure(
          arrayOf<Any?>(editorModel, editorData, viewportRect, Dp(effectiveLineHeight), Dp(approximatedCharWidth), width, monospacedFontMetrics, lastScrollCommandTimestamp, size, editorId, alignSymbolsByGrid, overrideInputMethodHandler),
          content
        )
      )
      Runtime.exitScope(this)
    }
    // The reported size is always width by height. viewportRect and size appear only in the inner
    // closure's array because they exist only once placement runs.
    return scope.layout(
      width = width,
      height = height,
      onPlacedComposables = Runtime.closure(
        arrayOf<Any?>(width, height, editorModel, editorData, Dp(effectiveLineHeight), Dp(approximatedCharWidth), monospacedFontMetrics, lastScrollCommandTimestamp, editorId, alignSymbolsByGrid, overrideInputMethodHandler),
        onPlaced
      )
    )
  }
}
