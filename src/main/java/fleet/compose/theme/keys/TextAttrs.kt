package fleet.compose.theme.keys

import androidx.compose.ui.graphics.Color
import elnovia.model.ThemeKey
import fleet.compose.theme.text.FontModifier

/** The cache key of a contrast fix-up in [textAttrs]. */
data class ContrastCheckCacheKey(
  val fgColor: Color,
  val bgColor: Color,
  val brightestFallback: ThemeKey<*>,
  val darkestFallback: ThemeKey<*>,
)

fun FontModifier.copy(isBold: Boolean = bold, isItalic: Boolean = italic): FontModifier =
  copy(italic = isItalic, bold = isBold)
