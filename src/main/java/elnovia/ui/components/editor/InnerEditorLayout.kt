/*
 * Measures and places the editor's text area inside a culling layout. InnerEditor reports each set
 * of constraints to its caller, clamps the text size to them and runs an InnerEditorLayout for
 * that pass. The layout returns a result of the clamped size. Its placed content is a callback
 * that, once it is given the visible rectangle, clamps that rectangle to the height and builds
 * InnerEditorBoundary inside a boundary.
 */
package elnovia.ui.components.editor

import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.IntRect
import androidx.compose.ui.unit.IntSize

import fleet.compose.foundation.culling.layout.CullingLayout
import fleet.compose.foundation.culling.layout.CullingLayoutMeasureScope
import fleet.compose.theme.density
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.constrainHeight
import androidx.compose.ui.unit.constrainWidth
import elnovia.state

import elnovia.ElnoviaContext
import elnovia.StateCell
import elnovia.impl.Runtime
import elnovia.ui.components.FocusTargetScope
import elnovia.ui.core.boundary

/**
 * Holds everything one measure pass needs; width and height arrive already constrained, so the
 * reported layout size and the size handed to the boundary agree.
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

  /**
   * Builds a placed-content callback and returns a width x height layout carrying it;
   * Runtime.enterScope and exitScope bracket the boundary call, and each Runtime.closure gets its
   * lambda together with an array of layout values.
   */
  override fun invoke(scope: CullingLayoutMeasureScope, constraints: Constraints): MeasureResult {
    // Runs once the visible rectangle is known: for height 500 and a rectangle from 420 to 760 it
    // keeps 420 to 500, and a rectangle starting at 600 collapses to top = bottom = 500.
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
    // The size comes from the fields rather than from the constraints, relying on InnerEditor
    // having clamped them already.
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

/** A culling layout's result of [width] x [height] whose [onPlacedComposables] is emitted for the visible rectangle. */
internal fun CullingLayoutMeasureScope.layout(width: Int, height: Int, onPlacedComposables: ElnoviaContext.(IntRect) -> Unit): MeasureResult =
  layout(width, height, content = onPlacedComposables)

/**
 * The inner editor: a culling layout of its text's [width] x [height] px (within the constraints), whose content is
 * built once the visible rectangle is known; [measured] sees the constraints it is measured with.
 */
internal fun FocusTargetScope.InnerEditor(
  width: Int,
  height: Int,
  editorModel: EditorModel,
  editorData: EditorData,
  monospacedFontMetrics: MonospacedFontMetrics,
  editorId: EditorID,
  modifier: Modifier,
  measured: (Constraints) -> Unit,
) {
  // Starts at 0, and the same cell is handed to every measure pass of this layout, reaching
  // InnerEditorBoundary through InnerEditorLayout.
  val lastScrollCommandTimestamp = state { 0L }
  // Converts the font's char width to Dp with the theme density; only its float value is passed on
  // as the approximated char width.
  val charWidth = with(density) { monospacedFontMetrics.charWidth.toDp() }
  // measured sees each set of constraints before the layout is built from them.
  CullingLayout(modifier) { constraints ->
    measured(constraints)
    // For example, width 1200 under a maximum width of 800 becomes 800; grid alignment is fixed on
    // and no input method handler override is given.
    InnerEditorLayout(
      constraints.constrainWidth(width), constraints.constrainHeight(height), editorModel, editorData,
      monospacedFontMetrics.effectiveLineHeight.value, charWidth.value, monospacedFontMetrics, lastScrollCommandTimestamp, editorId,
      true, null, this@InnerEditor,
    )(this, constraints)
  }
}
