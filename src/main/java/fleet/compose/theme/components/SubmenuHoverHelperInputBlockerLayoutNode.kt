/*
 * Each call builds a new input-blocker render node for the submenu hover helper, with the given
 * size, id and metadata, drawn by SubmenuHoverHelperInputBlockerRenderer.
 */
package fleet.compose.theme.components

import androidx.compose.ui.unit.IntSize
import elnovia.ui.core.LayoutNode
import elnovia.ui.core.LayoutNodeLazyMeta
import elnovia.ui.core.RenderNode

internal class SubmenuHoverHelperInputBlockerLayoutNode(
	private val inputBlockerSize: IntSize,
	private val id: Int,
	private val inputBlockerMeta: LayoutNodeLazyMeta,
) : () -> LayoutNode
{
	override fun invoke(): LayoutNode =
		RenderNode(
			inputBlockerSize,
			id,
			"Submenu Hover Helper",
			inputBlockerMeta,
			SubmenuHoverHelperInputBlockerRenderer,
		)
}
