/*
 * Draws a horizontal separator aligned to the bottom centre of the enclosing box and fills it with
 * the theme's default separator colour.
 */
package elnovia.ui.components.tabs

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier

import fleet.compose.theme.keys.ThemeKeys
import fleet.compose.theme.theme

import elnovia.impl.Runtime

internal object SeparatorBoxContent : (BoxScope) -> Unit {
    override fun invoke(context: BoxScope) {
        Runtime.enterScope(context, 1913)
        HorizontalSeparator(
            context,
            with(context) { Modifier.align(Alignment.BottomCenter) }
                .background(context.theme.get(ThemeKeys.separatorDefault))
        )
        Runtime.exitScope(context)
    }
}
