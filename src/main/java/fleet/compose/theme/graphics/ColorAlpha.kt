/*
 * A plain-function form of the Color.applyAlpha extension.
 */
package fleet.compose.theme.graphics

import androidx.compose.ui.graphics.Color

/**
 * Multiplies the colour's own alpha by alpha, so 0.5 applied to 0.8 gives 0.4.
 */
fun applyAlpha(color: Color, alpha: Float): Color = color.applyAlpha(alpha)
