/*
 * Wraps a tree item's inner cell in a Box clipped to the shared background outline when the style
 * asks for rounded clipping or clipping is forced, and otherwise renders the inner cell directly.
 * The outline sits in a MutableState that stays null until something fills it, so the clip only
 * takes effect once a path exists.
 */
package elnovia.ui.components.tree

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.shape.GenericShape
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Path
import fleet.compose.theme.components.ItemCellColors
import elnovia.ElnoviaContext
import elnovia.model.components.TreePath
import elnovia.ui.components.TreeItemStyle

internal fun ElnoviaContext.TreeItemDecorationBoundary(
  style: TreeItemStyle,
  forceClipping: Boolean,
  backgroundPath: MutableState<Path?>,
  opts: TreeItemOpts,
  modifier: Modifier,
  showChevron: Boolean,
  treePath: TreePath,
  colors: ItemCellColors,
  content: RowScope.(TreePath, TreeItemOpts, ItemCellColors) -> Unit
) {
  // Either condition turns clipping on; the caller's modifier always goes to innerCell, never to
  // the clipping Box.
  if (style == TreeItemStyle.RoundWithClipping || forceClipping) {
    Box(
      modifier = Modifier
        .run {
          // Clip to the background outline once it is known; the path is read when the shape is drawn
          if (backgroundPath.value != null) {
            clip(GenericShape { _, _ -> addPath(backgroundPath.value!!) })
          } else {
            this
          }
        },
    ) {
      innerCell(
        opts,
        modifier,
        showChevron,
        treePath,
        colors,
        content,
      )
    }
  } else {
    innerCell(
      opts,
      modifier,
      showChevron,
      treePath,
      colors,
      content,
    )
  }
}
