/*
 * Renders a tab header inside a row with its width capped at 200.dp, running the header builder
 * through TabHeaderBuilderCall with the given colours, text spec and state.
 */
package elnovia.ui.components.tabs

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.widthIn
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import fleet.compose.theme.text.TextSpec

import elnovia.ElnoviaContext
import elnovia.impl.Runtime
import elnovia.ui.withModifier

internal class TabHeaderRowContent(
    val builder: ElnoviaContext.(TabStateColors, TextSpec, TabState) -> Unit,
    val stateColors: TabStateColors,
    val textSpec: TextSpec,
    val state: TabState
) : (RowScope) -> Unit {
    override fun invoke(context: RowScope) {
        Runtime.enterScope(context, 1931)
        // widthIn sets only a maximum, so shorter headers keep their natural width.
        val modifier = Modifier.widthIn(max = 200.dp)
        val captured = arrayOf<Any?>(builder, stateColors, textSpec, state)
        withModifier(context, modifier, Runtime.closure(captured, TabHeaderBuilderCall(builder, stateColors, textSpec, state)))
        Runtime.exitScope(context)
    }
}
