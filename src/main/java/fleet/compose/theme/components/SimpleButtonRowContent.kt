/*
 * Lays out a simple button's row: an optional icon on the left or right, the text, and a hint that
 * fades and expands in while it is set. SimpleButtonContent resolves the icon palette and hands
 * everything to a row-content object, which is invoked with the RowScope. That object emits its
 * children in a fixed order. The row is centered vertically and placed in a Box by the given
 * alignment.
 */
package fleet.compose.theme.components

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.expandHorizontally
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.shrinkHorizontally
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.width
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.PointerIcon
import androidx.compose.ui.input.pointer.pointerHoverIcon
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.dp
import fleet.compose.theme.text.FontFeatureTag
import fleet.compose.theme.text.TextSpec
import elnovia.model.ThemeKey
import fleet.compose.theme.keys.TextStyleKeys
import androidx.compose.foundation.layout.Box
import androidx.compose.ui.Alignment
import elnovia.ElnoviaContext

/**
 * Builds the content of a simple button: an optional icon on the given side, the text and an animated hint.
 */
private class SimpleButtonRowContent(
    private val iconSide: IconSide,
    private val iconKey: ThemeKey<String>?,
    private val iconSize: DpSize?,
    private val palette: Map<String, Color>,
    private val text: String?,
    private val textColor: Color,
    private val textStyle: ThemeKey<TextSpec>?,
    private val fontFeatures: Map<FontFeatureTag, Int>,
    private val hintText: String?,
    private val hintTextColor: Color,
) : (RowScope) -> Unit {

    override fun invoke(rowScope: RowScope) {
        if (iconSide == IconSide.Left) {
            if (iconKey != null) {
                // Without an explicit iconSize the icon takes the scope's default size; the
                // right-side icon uses the same fallback.
                rowScope.Icon(
                    key = iconKey,
                    size = iconSize ?: rowScope.getDefaultIconSize(),
                    palette = palette
                )
            }
            // The gap appears only between a left icon and text, so an icon-only button gets no
            // trailing space.
            if (iconKey != null && text != null) {
                rowScope.Spacer(Modifier.width(4.dp))
            }
        }

        if (text != null) {
            rowScope.UiText(
                text = text,
                color = textColor,
                style = textStyle,
                fontFeatures = fontFeatures,
                modifier = Modifier.pointerHoverIcon(PointerIcon.Default)
            )
        }


        // Visibility follows whether hintText is set; when it is not, the inner check leaves the
        // Row empty while the exit animation runs.
        rowScope.AnimatedVisibility(
            visible = hintText != null,
            enter = fadeIn() + expandHorizontally(),
            exit = shrinkHorizontally() + fadeOut()
        ) {
            Row(
                content = {
                    if (hintText != null) {
                        // The 4.dp gap separates the hint from an icon or text. With neither
                        // present, the hint starts flush. A right-side icon also counts here, even
                        // though it comes after the hint.
                        if (iconKey != null || text != null) {
                            Spacer(Modifier.width(4.dp))
                        }

                        UiText(
                            text = hintText,
                            color = hintTextColor,
                            fontFeatures = fontFeatures
                        )
                    }
                }
            )
        }

        if (iconSide == IconSide.Right) {
            // The gap before a right-side icon is 2.dp, narrower than the 4.dp used on the left,
            // and it appears only when text is present.
            if (iconKey != null && text != null) {
                rowScope.Spacer(Modifier.width(2.dp))
            }
            if (iconKey != null) {
                rowScope.Icon(
                    key = iconKey,
                    size = iconSize ?: rowScope.getDefaultIconSize(),
                    palette = palette
                )
            }
        }
    }
}

/**
 * A simple button's content: an optional icon on [iconSide], the [text] and, animated in and out, the
 * [hintText]; the icon is painted with [iconPalette], or in [textColor].
 */
fun ElnoviaContext.SimpleButtonContent(
    textColor: Color,
    text: String? = null,
    fontStyle: ThemeKey<TextSpec>?,
    fontFeatures: Map<FontFeatureTag, Int> = emptyMap(),
    iconKey: ThemeKey<String>? = null,
    iconSide: IconSide = IconSide.Left,
    hintText: String?,
    iconSize: DpSize?,
    alignment: Alignment = Alignment.Center,
    iconPalette: Map<String, Color>? = null,
    hintColor: Color,
) {
    // Without iconPalette the palette has the single entry "icon" mapped to textColor, so the icon
    // is painted in the text color.
    val content = SimpleButtonRowContent(
        iconSide, iconKey, iconSize, iconPalette ?: mapOf("icon" to textColor), text, textColor, fontStyle, fontFeatures, hintText, hintColor,
    )
    Box(contentAlignment = alignment) {
        Row(verticalAlignment = Alignment.CenterVertically, content = content)
    }
}

/** [UiText] in [style], or in the default text style when there is none. */
private fun RowScope.UiText(text: String, color: Color, style: ThemeKey<TextSpec>?, fontFeatures: Map<FontFeatureTag, Int>, modifier: Modifier) =
    (this as ElnoviaContext).UiText(text, color, style ?: TextStyleKeys.default, fontFeatures = fontFeatures, modifier = modifier)
