package elnovia.ui.components.tabs

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier

import fleet.compose.theme.keys.ThemeKeys
import fleet.compose.theme.theme

import elnovia.ElnoviaContext
import elnovia.ReadScope
import elnovia.impl.Runtime

internal object SeparatorBoxContent : (BoxScope) -> Unit {
    override fun invoke(boxScope: BoxScope) {
        val context = boxScope as ElnoviaContext
        Runtime.enterScope(context, 1913)
        HorizontalSeparator(
            context,
            with(boxScope) { Modifier.align(Alignment.BottomCenter) }
                .background((boxScope as ReadScope).theme.get(ThemeKeys.separatorDefault))
        )
        Runtime.exitScope(context)
    }
}
