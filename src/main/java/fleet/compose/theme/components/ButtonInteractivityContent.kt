/*
 * Turns a button style and a content builder into a function of context, button state and focus.
 * Each call derives colors from the state, the focus and the style's colors, then decorates a
 * plain Modifier with the style's decorations and those colors. It then runs the builder inside a
 * Box, handing it the same colors.
 */
package fleet.compose.theme.components

import androidx.compose.foundation.layout.Box
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusState
import elnovia.ElnoviaContext

private class ButtonInteractivityContent(
    private val style: ButtonStyle,
    private val contentBuilder: ElnoviaContext.(Colors) -> Unit,
) : (ElnoviaContext, ButtonState, FocusState?) -> Unit {

    override fun invoke(context: ElnoviaContext, buttonState: ButtonState, focusState: FocusState?) {
        val colors = buttonColors(buttonState, focusState, style.colors)
        val modifier = buttonDecoration(
            Modifier,
            style.decorations,
            focusState,
            colors
        )
        // propagateMinConstraints passes the Box's minimum size down to the builder's content, so
        // that content fills at least the decorated area.
        context.Box(modifier = modifier, propagateMinConstraints = true) { contentBuilder(colors) }
    }
}

/** The content of a button in [style]: decorated by state and focus, with [contentBuilder] inside. */
internal fun buttonContent(
    style: ButtonStyle,
    contentBuilder: ElnoviaContext.(Colors) -> Unit,
): (ElnoviaContext, ButtonState, FocusState?) -> Unit = ButtonInteractivityContent(style, contentBuilder)
