/*
 * Draws a round ghost button of fixed diameter that holds one centered icon, with its border,
 * background and icon color all faded by the same alpha. roundGhostButtonContent builds the
 * content object and invokes it at once. It passes a ButtonState made from hovered and pressed,
 * and a null focus state. With a null focus state, a focus ring enabled by the style is drawn as
 * unfocused.
 */
package fleet.compose.theme.components

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusState
import androidx.compose.ui.unit.Dp
import fleet.compose.theme.graphics.applyAlpha
import fleet.compose.theme.surface
import elnovia.ElnoviaContext
import elnovia.model.ThemeKey

private class RoundGhostButtonContent(
    private val style: ButtonStyle,
    private val diameter: Dp,
    private val iconKey: ThemeKey<String>,
    private val alpha: Float
) : (ElnoviaContext, ButtonState, FocusState?) -> Unit {

    override fun invoke(context: ElnoviaContext, buttonState: ButtonState, focusState: FocusState?) {
        val colors = buttonColors(buttonState, focusState, style.colors)
        val decorations = style.decorations
        // A corner radius of half the diameter makes the shape a circle; a 32.dp diameter gives
        // 16.dp corners.
        val roundShape = RoundedCornerShape(diameter / 2)
        // With no borderThickness there is no stroke, and the surface step below is then skipped,
        // so no background is painted either.
        val border = decorations.borderThickness
            ?.let { BorderStroke(it, colors.border.applyAlpha(alpha)) }

        val modifier = Modifier
            .let {
                if (decorations.focusRing) {
                    it.focusRing(focusState?.isFocused ?: false, roundShape, colors.focusRing)
                } else {
                    it
                }
            }
            .let { if (border != null) it.surface(colors.background.applyAlpha(alpha), border, roundShape) else it }
            .size(diameter, diameter)
            .fillMaxSize()

        context.Box(
            modifier = modifier,
            contentAlignment = Alignment.Center
        ) {
            // The icon takes the style's foreground directly rather than the state-derived colors,
            // so hover and press do not change its color.
            Icon(iconKey, palette = mapOf("icon" to style.colors.foreground.applyAlpha(alpha)))
        }
    }
}

/** The round ghost button's content in the state that [hovered] and [pressed] give, unfocused. */
internal fun ElnoviaContext.roundGhostButtonContent(
    style: ButtonStyle,
    diameter: Dp,
    iconKey: ThemeKey<String>,
    alpha: Float,
    hovered: Boolean,
    pressed: Boolean,
) = RoundGhostButtonContent(style, diameter, iconKey, alpha)(this, ButtonState(true, hovered, pressed, false), null)
