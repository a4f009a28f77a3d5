/*
 * Box content for the chevron slot: it draws a TreeChevron for the path with the item's expansion
 * state when showChevron is set, and otherwise leaves the box empty.
 */
package elnovia.ui.components.tree

import androidx.compose.foundation.layout.BoxScope
import elnovia.model.components.TreePath

internal class InnerCellChevronBox(private val showChevron: Boolean, private val treePath: TreePath, private val opts: TreeItemOpts) : (BoxScope) -> Unit {
  override fun invoke(box: BoxScope) {
    if (showChevron) {
      box.TreeChevron(
        treePath,
        opts.isExpanded,
      )
    }
  }
}
