@file:JvmName("ButtonKt")

package fleet.compose.theme.components

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.dp
import fleet.compose.theme.keys.TextStyleKeys
import elnovia.ElnoviaContext
import elnovia.model.ThemeKey
import elnovia.ui.core.accessibleButton
import elnovia.ui.events.HandlerScope
import org.jetbrains.annotations.Nls

/**
 * Primary button.
 *
 * Large version
 */
@JvmName("LargePrimaryButton")
@Composable fun ElnoviaContext.LargePrimaryButton(
    modifier: Modifier = Modifier,
    @Nls(capitalization = Nls.Capitalization.Title) text: String,
    iconKey: ThemeKey<String>? = null,
    iconSide: IconSide = IconSide.Left,
    hintText: String? = null,
    enabled: Boolean = true,
    onClick: HandlerScope.() -> Unit,
) = Button(modifier, text, iconKey, iconSide, style = largePrimaryButtonStyle(), enabled, hintText, onClick = onClick)

/**
 * Primary button.
 *
 * Medium version
 */
@JvmName("PrimaryButton")
@Composable fun ElnoviaContext.PrimaryButton(
    modifier: Modifier = Modifier,
    @Nls(capitalization = Nls.Capitalization.Title) text: String,
    iconKey: ThemeKey<String>? = null,
    iconSide: IconSide = IconSide.Left,
    hintText: String? = null,
    enabled: Boolean = true,
    onClick: HandlerScope.() -> Unit,
) = Button(modifier, text, iconKey, iconSide, style = primaryButtonStyle(), enabled, hintText, onClick = onClick)

/**
 * Primary button.
 *
 * Small version
 */
@JvmName("SmallPrimaryButton")
@Composable fun ElnoviaContext.SmallPrimaryButton(
    modifier: Modifier = Modifier,
    @Nls(capitalization = Nls.Capitalization.Title) text: String,
    iconKey: ThemeKey<String>? = null,
    iconSide: IconSide = IconSide.Left,
    hintText: String? = null,
    enabled: Boolean = true,
    onClick: HandlerScope.() -> Unit,
) = Button(modifier, text, iconKey, iconSide, style = smallPrimaryButtonStyle(), enabled, hintText, onClick = onClick)

/**
 * Regular button.
 *
 * Medium version
 */
@JvmName("Button")
@Composable fun ElnoviaContext.Button(
    modifier: Modifier = Modifier,
    @Nls(capitalization = Nls.Capitalization.Title) text: String,
    iconKey: ThemeKey<String>? = null,
    iconSide: IconSide = IconSide.Left,
    hintText: String? = null,
    enabled: Boolean = true,
    onClick: HandlerScope.() -> Unit,
) = Button(modifier, text, iconKey, iconSide, style = buttonStyle(), enabled, hintText, onClick = onClick)

/**
 * Regular button.
 *
 * Large version
 */
@JvmName("LargeButton")
@Composable fun ElnoviaContext.LargeButton(
    modifier: Modifier = Modifier,
    @Nls(capitalization = Nls.Capitalization.Title) text: String,
    iconKey: ThemeKey<String>? = null,
    iconSide: IconSide = IconSide.Left,
    hintText: String? = null,
    enabled: Boolean = true,
    onClick: HandlerScope.() -> Unit,
) = Button(modifier, text, iconKey, iconSide, style = largeButtonStyle(), enabled, hintText, onClick = onClick)

/**
 * Regular button.
 *
 * Small version
 */
@JvmName("SmallButton")
@Composable fun ElnoviaContext.SmallButton(
    modifier: Modifier = Modifier,
    @Nls(capitalization = Nls.Capitalization.Title) text: String,
    iconKey: ThemeKey<String>? = null,
    iconSide: IconSide = IconSide.Left,
    hintText: String? = null,
    enabled: Boolean = true,
    onClick: HandlerScope.() -> Unit,
) = Button(modifier, text, iconKey, iconSide, style = smallButtonStyle(), enabled, hintText, onClick = onClick)

/**
 * Round button with a single icon.
 *
 * @param alpha opacity, must be within 0..1
 */
@Deprecated("Round ghost button is obsolete, use ghost buttons instead")
@Composable fun ElnoviaContext.RoundGhostButton(
    iconKey: ThemeKey<String>,
    alpha: Float,
    diameter: Dp,
    style: ButtonStyle,
    enabled: Boolean,
    onClick: HandlerScope.() -> Unit,
) {
    require(alpha in 0f..1f)
    accessibleButton(onClick) {
        buttonInteractivity(onClick, enabled = enabled) { hovered, pressed ->
            roundGhostButtonContent(style, diameter, iconKey, alpha, hovered, pressed)
        }
    }
}

private val smallButtonDecorations = ButtonDecorations(
    RoundedCornerShape(3.dp),
    Thickness.regular,
    20.dp,
    48.dp,
    4.dp,
    2.dp,
    DpSize(12.dp, 12.dp),
    null,
    TextStyleKeys.small,
)

private val buttonDecorations = ButtonDecorations(
    RoundedCornerShape(4.dp),
    Thickness.regular,
    24.dp,
    60.dp,
    8.dp,
    4.dp,
    null,
    null,
    TextStyleKeys.default,
)

private val largeButtonDecorations = buttonDecorations.copy(
    textHeight = 28.dp,
)

private val pillButtonDecorations = ButtonDecorations(
    RoundedCornerShape(9.dp),
    Thickness.regular,
    20.dp,
    60.dp,
    8.dp,
    0.dp,
    DpSize(16.dp, 16.dp),
    null,
    TextStyleKeys.small,
)
