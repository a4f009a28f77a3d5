/*
 * Each call builds a new ContainerNode of the given size and id, labelled as a centered realize
 * block.
 */
package elnovia.ui.core

import androidx.compose.ui.unit.IntSize

private class CenteredRealizeContainerFactory(
  val size: IntSize,
  val id: Int,
) : () -> ContainerNode {
  override fun invoke() =
    ContainerNode(
      size,
      id,
      "centeredRealizeBlock",
      null,
    )
}
