/*
 * Builds the inner editor inside a Box by emitting layers in a fixed order. First come widgets at
 * or below z-index zero, then backgrounds and text content, then widgets above zero. Carets
 * follow, then an overlay that handles input method and popups, and an empty-state renderer when
 * the text has no characters. Each layer is sized to the parent or to the given size, so all
 * layers share one coordinate space.
 */
package elnovia.ui.components.editor

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.absolutePadding
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp

import fleet.compose.foundation.culling.layout.CullingLayoutMeasureScope

import elnovia.ID
import elnovia._lambda
import elnovia.ui.components.FocusTargetScope
import elnovia.ui.core.FocusNode
import elnovia.ui.core.LayoutBuilder
import elnovia.ui.core.Overlay
import elnovia.ui.core.layout

internal fun BoxScope.InnerEditorBox(
  editorViewport: EditorViewport,
  editorData: EditorData,
  interlinesWithLayouts: List<Pair<InterlineWidget, LayoutBuilder>>,
  postlinesWithLayouts: List<Pair<PostlineWidget, LayoutBuilder>>,
  effectiveLineHeight: Dp,
  width: Int,
  size: IntSize,
  monospacedFontMetrics: MonospacedFontMetrics,
  cullingLayoutScope: CullingLayoutMeasureScope,
  editorId: EditorID,
  innerEditor: FocusTargetScope,
  alignSymbolsByGrid: Boolean,
  overrideInputMethodHandler: InputMethodHandler?,
  editorModel: EditorModel,
  inputMethodFocusNode: FocusNode.Transparent,
  popupLayouters: List<Pair<EditorPopup, LayoutBuilder>>,
) {
  // sortedBy is stable, so widgets with the same zIndex keep their viewport order, and the later
  // partition preserves it.
  val widgetLayout = editorViewport.widgets.sortedBy { it.widgetType.zIndex }
  // Widgets with a non-positive z-index are laid out below the editor text, the rest above it.
  val (widgetsBelowEditor, widgetsAboveEditor) = widgetLayout.partition {
    it.widgetType.zIndex <= 0
  }.let {
    // Each widget becomes a node-to-overlays pair, which is the shape the below and above layout
    // helpers take.
    val below = it.first.map { widget -> widget.node to widget.overlays }
    val above = it.second.map { widget -> widget.node to widget.overlays }
    below to above
  }

  layout {
    innerEditorLayoutBelow(
      widgetsBelowEditor,
      editorData,
      interlinesWithLayouts,
      postlinesWithLayouts,
      effectiveLineHeight,
      width,
      size,
    )
  }
  // The pixel width is turned into Dp through the culling scope's density, while EditorContent
  // below gets the raw IntSize instead.
  EditorBackgrounds(editorData, editorViewport, monospacedFontMetrics, width = with(cullingLayoutScope) { size.width.toDp() }, modifier = Modifier.matchParentSize())
  EditorContent(editorData, editorViewport, monospacedFontMetrics, size, modifier = Modifier.matchParentSize())
  layout {
    innerEditorLayoutAbove(
      widgetsAboveEditor,
      size
    )
  }
  // Carets are hidden only when the flag is exactly true, so a missing key (null) or false still
  // draws them.
  if (editorData.meta[HiddenCaretsKey] != true) {
    EditorCarets(
      editorData,
      editorId,
      innerEditor.focusState,
      editorViewport,
      alignSymbolsByGrid,
      monospacedFontMetrics,
      modifier = Modifier.matchParentSize()
    )
  }
  layout {
    // This repeats the caret check above so the caret lambda is skipped whenever EditorCarets is.
    if (editorData.meta[HiddenCaretsKey] != true) {
      _lambda {
        innerEditorCaretsLambda(innerEditor, editorData)
      }
    }
    overlay(Overlay(ID()) {
      innerEditorOverlayLayout(
        overrideInputMethodHandler,
        editorModel,
        inputMethodFocusNode,
        editorId,
        editorData,
        editorViewport,
        popupLayouters,
        effectiveLineHeight,
        innerEditor
      )
    })
    // The block ends with size, so this layout takes the full editor size even though it only adds
    // a lambda and an overlay.
    size
  }
  if (editorData.text.charsCount() == 0L) {
    Box(
      modifier = Modifier.matchParentSize()
        .absolutePadding(
          left = editorData.meta[EditorLeftPaddingWidth] ?: 0.dp,
          right = editorData.meta[EditorRightPaddingWidth] ?: 0.dp,
        ),
      propagateMinConstraints = true
    ) {
      editorData.emptyStateRenderer(
        this@Box,
        editorData.meta
      )
    }
  }
}
