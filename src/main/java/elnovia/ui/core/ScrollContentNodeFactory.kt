/*
 * Each call builds a new ScrollContentNode from the captured scroll size, container id and state
 * cell.
 */
package elnovia.ui.core

import androidx.compose.ui.unit.IntSize
import elnovia.StateCell

internal class ScrollContentNodeFactory(
  private val scrollSize: IntSize,
  private val scrollContainerId: Int,
  private val constrainedScrollStateModel: StateCell<ScrollState>
) : () -> ScrollContentNode {

  override fun invoke(): ScrollContentNode =
    ScrollContentNode(
      scrollSize,
      scrollContainerId,
      constrainedScrollStateModel
    )
}
