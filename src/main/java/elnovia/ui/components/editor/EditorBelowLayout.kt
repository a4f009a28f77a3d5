/*
 * Lays out what sits below an editor. When the editor data's meta holds interline host keys, it
 * registers overlays on those hosts to lay out interlines and postlines. It then places the
 * below-editor widgets at their stored positions with their overlays, and places inline interlines
 * across the given width. It returns the size fixed at construction.
 */
package elnovia.ui.components.editor

import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.IntSize

import elnovia.Cell
import elnovia.ID
import elnovia.ui.core.LayoutBuilder
import elnovia.ui.core.LayoutContext
import elnovia.ui.core.LayoutNode
import elnovia.ui.core.NodeLayoutThunk
import elnovia.ui.core.NodeWithOverlays
import elnovia.ui.core.Overlay

/**
 * Adds the interline overlays, places widgets below editor and the inline interlines
 */
internal class EditorBelowLayout(
  private val editorData: EditorData,
  private val widgetsBelowEditor: List<Pair<LayoutNode, Cell<List<Overlay>>>>,
  private val interlinesWithLayouts: List<Pair<InterlineWidget, LayoutBuilder>>,
  private val width: Int,
  private val size: IntSize,
  private val postlinesWithLayouts: List<Pair<PostlineWidget, LayoutBuilder>>,
  private val effectiveLineHeight: Dp,
) : (LayoutContext, Constraints) -> IntSize {
  override fun invoke(layoutContext: LayoutContext, constraints: Constraints): IntSize = with(layoutContext) {
    with(editorData) {
      // The overlay is added only when the meta has a host key. A fresh ID is made on every layout
      // pass, and the overlay body builds a new BelowInterlineOverlay each time it runs.
      meta[InterlineHostKeyEditorDataKey]?.let { interlineHostKey ->
        overlay(Overlay(ID(), interlineHostKey) { overlayData ->
          BelowInterlineOverlay(interlinesWithLayouts, postlinesWithLayouts, effectiveLineHeight)(this, overlayData)
        })
      }
      // The parent host overlay gets only the interlines, not the postlines or the line height.
      meta[ParentInterlineHostKeyEditorDataKey]?.let { interlineHostKey ->
        overlay(Overlay(ID(), interlineHostKey) { overlayData ->
          BelowParentInterlineOverlay(interlinesWithLayouts)(this, overlayData)
        })
      }
    }
    for ((widgetLayoutNode, widgetOverlays) in widgetsBelowEditor) {
      place(widgetLayoutNode.position, NodeLayoutThunk(NodeWithOverlays(widgetLayoutNode, widgetOverlays), constraints))
    }

    // Inline interlines are placed after the widgets, using the stored width rather than the
    // constraints.
    placeInlineInterlines(interlinesWithLayouts, width)
    size
  }
}
