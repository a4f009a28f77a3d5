package fleet.compose.theme.components

import androidx.compose.ui.unit.IntRect
import elnovia.ui.core.RenderContext

internal object SubmenuHoverHelperInputBlockerRenderer : Function2<RenderContext, IntRect, Unit>
{
	override fun invoke(
		context: RenderContext,
		rect: IntRect,
	)
	{
		// nothing
	}
}
