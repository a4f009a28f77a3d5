/*
 * Runs the inner editor's scroll-target content through a function object that captures every
 * input it needs. The extension function builds an InnerEditorBoundary from its arguments, turning
 * the IntSize into one Long, and invokes it at once on the receiver context. On invocation, the
 * object opens a runtime scope. It then runs InnerEditorScrollTargetContent inside
 * context.ScrollTarget, passing each captured value through unchanged, and closes the scope
 * afterwards.
 */
package elnovia.ui.components.editor

import androidx.compose.ui.unit.IntRect
import androidx.compose.ui.unit.IntSize
import fleet.compose.foundation.culling.layout.CullingLayoutMeasureScope
import fleet.compose.theme.components.ScrollTarget
import elnovia.ElnoviaContext
import elnovia.StateCell
import elnovia.impl.Runtime
import elnovia.ui.components.FocusTargetScope

/**
 * The size field holds the width in the upper 32 bits and the height in the lower 32. For example,
 * 800 by 600 becomes 800 times 2^32 plus 600, which is 3435973837400.
 */
private class InnerEditorBoundary(
  val editorData: EditorData,
  val cullingLayoutScope: CullingLayoutMeasureScope,
  val viewportRect: IntRect,
  val effectiveLineHeight: Float,
  val innerEditorScope: FocusTargetScope,
  val monospacedFontMetrics: MonospacedFontMetrics,
  val lastScrollCommandTimestamp: StateCell<Long>,
  val width: Int,
  val editorModel: EditorModel,
  val size: Long,
  val editorId: EditorID,
  val alignSymbolsByGrid: Boolean,
  val overrideInputMethodHandler: InputMethodHandler?,
  val approximatedCharWidth: Float,
) : (ElnoviaContext) -> Unit {
  override fun invoke(context: ElnoviaContext) {
    // Opens the runtime scope before the scroll target is entered, so that all content emitted
    // inside it lies within this scope.
    Runtime.enterScope(context, 1633)
    context.ScrollTarget {
      InnerEditorScrollTargetContent(
        context,
        editorData,
        cullingLayoutScope,
        viewportRect,
        effectiveLineHeight,
        innerEditorScope,
        monospacedFontMetrics,
        lastScrollCommandTimestamp,
        width,
        editorModel,
        size,
        editorId,
        alignSymbolsByGrid,
        overrideInputMethodHandler,
        approximatedCharWidth,
      )
    }
    // Closes the scope opened before the scroll target. It is the only exit paired with that
    // enter.
    Runtime.exitScope(context)
  }
}

private typealias Boundary = InnerEditorBoundary

/** Runs the boundary's content in this context; the boundary keeps [size] packed, width in the high half. */
internal fun ElnoviaContext.InnerEditorBoundary(
  editorData: EditorData,
  cullingLayoutScope: CullingLayoutMeasureScope,
  viewportRect: IntRect,
  effectiveLineHeight: Float,
  innerEditorScope: FocusTargetScope,
  monospacedFontMetrics: MonospacedFontMetrics,
  lastScrollCommandTimestamp: StateCell<Long>,
  width: Int,
  editorModel: EditorModel,
  size: IntSize,
  editorId: EditorID,
  alignSymbolsByGrid: Boolean,
  overrideInputMethodHandler: InputMethodHandler?,
  approximatedCharWidth: Float,
) = Boundary(
  editorData, cullingLayoutScope, viewportRect, effectiveLineHeight, innerEditorScope, monospacedFontMetrics, lastScrollCommandTimestamp,
  width, editorModel, (size.width.toLong() shl 32) or size.height.toLong(), editorId, alignSymbolsByGrid, overrideInputMethodHandler,
  approximatedCharWidth,
)(this)
