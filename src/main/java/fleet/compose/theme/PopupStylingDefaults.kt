/*
 * Builds themed popup modifiers: popupModifier stacks a shadow, a clip and either a bordered
 * surface or a plain background in one shape, with colors looked up by key in the current theme.
 * Both default-popup properties call it with the popup background key, and themedShadow pairs a
 * large shadow with a thin theme border.
 */
package fleet.compose.theme

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shadow
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

import fleet.compose.theme.components.Thickness
import fleet.compose.theme.keys.ThemeKeys
import fleet.compose.theme.ui.largeShadow
import fleet.compose.theme.ui.shadow
import fleet.compose.theme.ui.ShadowSize

import elnovia.ElnoviaContext
import elnovia.model.ThemeKey

val ElnoviaContext.DefaultPopupModifier: Modifier
    @Composable get() = popupModifier(ThemeKeys.popupBackground)

@Composable
fun ElnoviaContext.popupModifier(
    fillKey: ThemeKey<Color>,
    shape: Shape = RoundedCornerShape(6.dp),
    shadow: Shadow = ShadowSize.run { medium },
    borderKey: ThemeKey<Color>? = ThemeKeys.popupBorder,
    borderThickness: Dp = Thickness.thin,
): Modifier {
    val currentTheme = LocalTheme.current
    // Shadow, clip and fill share one shape, so their outlines agree.
    return Modifier.shadow(shadow, shape)
        .clip(shape)
        .run {
            // A bordered popup is drawn as a surface, otherwise only the fill is painted
            if (borderKey != null) {
                surface(
                    currentTheme[fillKey],
                    borderThickness,
                    currentTheme[borderKey],
                    shape
                )
            } else {
                // When borderKey is null, borderThickness goes unused.
                background(currentTheme[fillKey], shape)
            }
        }
}

@Composable
fun ElnoviaContext.themedShadow(shape: Shape): Modifier {
    // Border color comes from theme, not from LocalTheme.current as in popupModifier.
    return Modifier.largeShadow(shape)
        .border(Thickness.thin, theme[ThemeKeys.border], shape)
}

val ElnoviaContext.defaultPopupModifier: Modifier
    /**
     * JvmName avoids a JVM clash, as both this and DefaultPopupModifier would compile to
     * getDefaultPopupModifier.
     */
    @JvmName("getDefaultPopupModifierLowercase") @Composable get() = DefaultPopupModifier
