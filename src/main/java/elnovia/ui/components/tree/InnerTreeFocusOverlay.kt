/*
 * Draws the focus overlay from two inputs, the tree state read through the overlay scope and the
 * focus scope's current focus state. The border appears only when both allow it.
 */
package elnovia.ui.components.tree

import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusState
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.DpSize
import fleet.compose.theme.components.Thickness
import fleet.compose.theme.keys.ThemeKeys
import fleet.compose.theme.overlay.OverlayScope
import fleet.compose.theme.theme
import elnovia.model.components.TreeState
import elnovia.ui.components.FocusTargetScope

// Draws a focus border over the anchor while the tree is focused but has neither cursor nor selection.
internal class InnerTreeFocusOverlay(
	private val adjustedTreeModel: TreeModel,
	private val focusScope: FocusTargetScope,
	private val treeOptions: TreeViewOptions
) : (OverlayScope) -> Unit {
	override operator fun invoke(overlay: OverlayScope) {
		val treeState: TreeState = overlay.read(adjustedTreeModel.state)
		// Both conditions must hold, so a cursor or even one selected item stops the border from
		// being drawn.
		if (treeState.cursor == null && treeState.selection.isEmpty()) {
			val focusState: FocusState? = focusScope.focusState
			// A null focus state counts as unfocused, because null == true is false.
			if (focusState?.hasFocus == true) {
				val density = overlay.getCurrent(LocalDensity)
				val size = overlay.anchorBounds.size
				// Anchor bounds are in pixels but Modifier.size takes dp, so the size is converted
				// with the current density. For example, 300x200 px at density 2 becomes 150x100
				// dp.
				val anchorSize = with(density) { DpSize(size.width.toDp(), size.height.toDp()) }
				// The border comes before size in the chain, so it is drawn inside the
				// anchor-sized box, using the tree's configured focus border shape and the theme's
				// tree focus colour.
				overlay.Spacer(
					Modifier
						.border(
							Thickness.regular,
							overlay.theme[ThemeKeys.treeFocusBorder],
							treeOptions.focusBorderShape
						)
						.size(anchorSize)
				)
			}
		}
	}
}
