/*
 * Produces overlay placements that cover both the interline and the postline widgets. It does this
 * by handing an InnerEditorOverlayPlacement body to the placement builder inside a runtime scope.
 * The result is returned only after that scope has been closed.
 */
package elnovia.ui.components.editor

import androidx.compose.ui.unit.Dp
import elnovia.ElnoviaContext
import elnovia.impl.Runtime
import elnovia.ui.core.LayoutBuilder
import elnovia.ui.core.OverlayData
import elnovia.ui.core.Placement
import elnovia.ui.core.placement

private class InnerEditorOverlayPlacementFactory(
  private val interlinesWithLayouts: List<Pair<InterlineWidget, LayoutBuilder>>,
  private val postlinesWithLayouts: List<Pair<PostlineWidget, LayoutBuilder>>,
  private val effectiveLineHeight: Dp,
) : (ElnoviaContext, OverlayData) -> List<Placement> {

  /**
   * The overlay data arrives with each call, so it belongs to the closure key. A change in it, in
   * either widget list or in the line height gives a closure with the new values.
   */
  override fun invoke(scope: ElnoviaContext, data: OverlayData): List<Placement> {
    Runtime.enterScope(scope, 1614)
    // The closure is reused as long as the captured values stay the same
    val placements = scope.placement(
      Runtime.closure(
        arrayOf<Any?>(interlinesWithLayouts, data, postlinesWithLayouts, effectiveLineHeight),
        InnerEditorOverlayPlacement(
          interlinesWithLayouts,
          data,
          postlinesWithLayouts,
          effectiveLineHeight,
        )
      )
    )
    Runtime.exitScope(scope)
    return placements
  }
}
