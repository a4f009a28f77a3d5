package elnovia.ui.core

import androidx.compose.ui.unit.IntSize

/**
 * Builds the container node for a layout modifier, with its size and id.
 */
private class LayoutModifierContainerFactory(
  val size: IntSize,
  val modifierId: Int,
) : () -> ContainerNode {
  override fun invoke() =
    ContainerNode(
      size,
      modifierId,
      "LayoutModifier",
      null,
    )
}
