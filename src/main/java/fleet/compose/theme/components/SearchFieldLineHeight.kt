/*
 * Gives the search field's line height as that of a single-line paragraph in the theme's default
 * text style, measured on a space character.
 */
package fleet.compose.theme.components

import androidx.compose.ui.unit.Dp
import fleet.compose.theme.keys.TextStyleKeys
import fleet.compose.theme.text.ElnoviaParagraphStyle
import fleet.compose.theme.theme
import elnovia.ElnoviaContext
import elnovia.ui.components.editor.paragraphCharacterMetrics

internal object SearchFieldLineHeight : (ElnoviaContext) -> Dp
{
	override fun invoke(context: ElnoviaContext): Dp
	{
		return context.paragraphCharacterMetrics(' ', context.theme.get(TextStyleKeys.default), ElnoviaParagraphStyle.oneLine).lineHeight
	}
}
