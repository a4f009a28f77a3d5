/*
 * Render callback for the input blocker that draws nothing, so its rectangle stays invisible.
 */
package fleet.compose.theme.components

import androidx.compose.ui.unit.IntRect
import elnovia.ui.core.RenderContext

internal object SubmenuHoverHelperInputBlockerRenderer : (RenderContext, IntRect) -> Unit
{
	override fun invoke(
		context: RenderContext,
		rect: IntRect,
	)
	{
		// nothing
	}
}
