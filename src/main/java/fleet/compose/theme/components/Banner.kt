/*
 * Draws a single-line notification banner whose fill and outline colors come from theme keys
 * chosen by its style. An optional icon and the message sit at the start; caller-supplied actions
 * and an optional close button sit at the end.
 */
package fleet.compose.theme.components

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import fleet.compose.theme.keys.ThemeKeys
import fleet.compose.theme.text.ElnoviaParagraphStyle
import fleet.compose.theme.theme
import elnovia.ElnoviaContext
import elnovia.model.CommonTrigger
import elnovia.model.ThemeKey
import elnovia.model.performAction
import elnovia.ui.withModifier

/**
 * Background and border both use this shape, so the outline follows the filled rounded corners.
 */
val bannerShape = RoundedCornerShape(6.dp)

@Composable
fun ElnoviaContext.Banner(modifier: Modifier = Modifier, text: String, style: BannerStyle, icon: ThemeKey<String>? = null, actions: @Composable RowScope.() -> Unit = { }, showCloseButton: Boolean = false) {
    // Neither `when` has an `else`, so a new style compiles only once it is mapped in both this
    // block and the border block.
    val backgroundKey = when (style) {
        BannerStyle.PRIMARY -> ThemeKeys.bannerBackgroundPrimary
        BannerStyle.DANGEROUS -> ThemeKeys.bannerBackgroundDangerous
        BannerStyle.WARNING -> ThemeKeys.bannerBackgroundWarning
        BannerStyle.POSITIVE -> ThemeKeys.bannerBackgroundPositive
        BannerStyle.AI -> ThemeKeys.bannerBackgroundAi
    }
    val borderKey = when (style) {
        BannerStyle.PRIMARY -> ThemeKeys.bannerBorderPrimary
        BannerStyle.DANGEROUS -> ThemeKeys.bannerBorderDangerous
        BannerStyle.WARNING -> ThemeKeys.bannerBorderWarning
        BannerStyle.POSITIVE -> ThemeKeys.bannerBorderPositive
        BannerStyle.AI -> ThemeKeys.bannerBorderAi
    }
    withModifier(modifier) {
        // Width is clamped between 440 and 800 dp and height is fixed at 40 dp. SpaceBetween
        // pushes the message group to the start and the trailing group to the end.
        Row(
            modifier = Modifier
                .widthIn(min = 440.dp, max = 800.dp)
                .height(40.dp)
                .background(theme[backgroundKey], bannerShape)
                .border(1.dp, theme[borderKey], bannerShape)
                .padding(horizontal = 16.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                // The 4 dp spacer is added only with an icon, so icon-less text starts flush at
                // the padding.
                if (icon != null) {
                    Icon(icon)
                    Spacer(Modifier.width(4.dp))
                }
                // The text is limited to one line with an ellipsis, so a long message is cut off
                // instead of overflowing the fixed 40 dp height.
                UiText(
                    text = text,
                    color = theme[ThemeKeys.bannerText],
                    paragraphStyle = ElnoviaParagraphStyle.oneLine.copy(ellipsis = "\u2026"),
                )
            }

            Row(verticalAlignment = Alignment.CenterVertically) {
                // This keeps at least 12 dp between the message and the trailing controls.
                Spacer(Modifier.width(12.dp))
                Row(
                    horizontalArrangement = Arrangement.Absolute.spacedBy(8.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // Absolute spacing places the actions 8 dp apart in left-to-right order, even
                    // in right-to-left layouts.
                    actions()
                }

                if (showCloseButton) {
                    Row {
                        Spacer(Modifier.width(12.dp))
                        // The style keeps the default ghost button settings except the icon color.
                        // A click sends CommonTrigger.Cancel through this context's actionContext.
                        GhostButton(icon = ThemeKey("icons.close"),
                            style = ghostButtonStyle().copy(colors = ghostButtonStyle().colors.copy(iconColor = theme[ThemeKeys.popupCloseIcon])),
                            onClick = {
                                performAction(actionContext, CommonTrigger.Cancel)
                            }
                        )
                    }
                }
            }
        }
    }
}
