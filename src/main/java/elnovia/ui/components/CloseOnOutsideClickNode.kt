/*
 * Produces, on each call, an empty layout node sized to the overlay host's size and tagged with
 * the given id.
 */
package elnovia.ui.components

import elnovia.ui.core.EmptyLayoutNode
import elnovia.ui.core.LayoutNode
import elnovia.ui.core.OverlayData

internal class CloseOnOutsideClickNode(
	private val overlayData: OverlayData,
	private val closeOnOutsideClickId: Int,
) : () -> LayoutNode {
	override fun invoke() = EmptyLayoutNode(overlayData.hostSize, closeOnOutsideClickId)
}
