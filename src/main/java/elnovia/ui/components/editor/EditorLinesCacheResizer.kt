/*
 * Rebuilds the editor's lines cache for a new viewport width and hands it to the editor model.
 * Inlays and folds are measured through caches built from the given renderers and bindings. With a
 * model cell, the new cache goes out as a SoftWrapUpdate and the call suspends until the attached
 * promise is completed, returning its value. Without one, the rebuilt cache is dropped and true is
 * returned.
 */
package elnovia.ui.components.editor

import andel.editor.SimpleEditorState
import andel.editor.visibleText
import andel.lines.Fold
import andel.lines.Inlay
import andel.lines.LinesCache
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.Density
import fleet.util.cancellationToken
import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.job
import elnovia.CapturedBindings
import elnovia.ElnoviaContext
import elnovia.StateCell
import elnovia.ui.util.MeasureCache

internal class EditorLinesCacheResizer(
  private val editorState: SimpleEditorState,
  private val inlayRenderer: (ElnoviaContext, Inlay) -> Unit,
  private val foldsRenderer: (ElnoviaContext, Fold) -> Unit,
  private val editorModel: StateCell<SimpleEditorState>?,
) : LinesCacheResizer {

  // Rebuilds the lines cache only when the soft wrapping actually changes; otherwise reports success right away.
  override suspend fun resize(
    width: Float,
    density: Density,
    bindings: CapturedBindings,
    monospacedFontMetrics: MonospacedFontMetrics,
  ): Boolean {
    val oldSoftWrapBuilder = editorState.editorLayout.linesCache.softWrapBuilder
    if (oldSoftWrapBuilder.wrappingChanged(width, monospacedFontMetrics.charWidth)) {
      // Both measurers cap height at the effective line height rounded to whole pixels, so inlays
      // and folds are measured to fit within one line.
      val inlayMeasurer = InlayMeasurer(
        density,
        MeasureCache(
          renderer = inlayRenderer,
          constraints = Constraints(
            maxHeight = with(density) { monospacedFontMetrics.effectiveLineHeight.roundToPx() },
          ),
          bindings = bindings,
        ),
      )
      val foldMeasurer = FoldMeasurer(
        density,
        MeasureCache(
          renderer = foldsRenderer,
          constraints = Constraints(
            maxHeight = with(density) { monospacedFontMetrics.effectiveLineHeight.roundToPx() },
          ),
          bindings = bindings,
        ),
      )
      val softWrapBuilder =
        oldSoftWrapBuilder.clone(width, monospacedFontMetrics.charWidth)
      val text = visibleText(editorState.document)
      // The cancellation token comes from the calling coroutine's job, which ties the rebuild to
      // this resize call's cancellation.
      val linesCache =
        LinesCache.fromText(
          text = text,
          inlays = editorState.editorLayout.inlays,
          interlines = editorState.editorLayout.interlines,
          inlayMeasurer = inlayMeasurer,
          folds = editorState.editorLayout.folds,
          foldMeasurer = foldMeasurer,
          softWrapBuilder = softWrapBuilder,
          cancellationToken = cancellationToken(coroutineContext.job),
        )
      return if (editorModel != null) {
        CompletableDeferred<Boolean>().let { promise ->
          editorModel.update(
            SoftWrapUpdate(editorState, promise, linesCache),
          )
          // Awaiting keeps the resize pending until whoever applies the update completes the
          // promise.
          promise.await()
        }
      } else {
        true
      }
    }
    return true
  }
}
