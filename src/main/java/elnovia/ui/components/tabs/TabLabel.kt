/*
 * Draws a tab's fixed name as UI text, using the text color from the tab colors and the style from
 * the given text spec.
 */
package elnovia.ui.components.tabs

import fleet.compose.theme.components.UiText
import fleet.compose.theme.text.TextSpec
import elnovia.ElnoviaContext

internal class TabLabel(
    private val name: String,
) : (ElnoviaContext, TabStateColors, TextSpec, TabState) -> Unit {

    override fun invoke(context: ElnoviaContext, colors: TabStateColors, textSpec: TextSpec, state: TabState) {
        context.UiText(name, colors.text, textSpec = textSpec)
    }
}
