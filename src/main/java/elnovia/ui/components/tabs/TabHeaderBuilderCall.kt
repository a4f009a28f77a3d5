/*
 * Adapts a header builder that has an ElnoviaContext receiver into a plain one-argument function,
 * calling it with the stored colours, text spec and tab state.
 */
package elnovia.ui.components.tabs

import fleet.compose.theme.text.TextSpec

import elnovia.ElnoviaContext

internal class TabHeaderBuilderCall(
    val builder: ElnoviaContext.(TabStateColors, TextSpec, TabState) -> Unit,
    val stateColors: TabStateColors,
    val textSpec: TextSpec,
    val state: TabState
) : (ElnoviaContext) -> Unit {
    override fun invoke(context: ElnoviaContext) {
        builder(context, stateColors, textSpec, state)
    }
}
