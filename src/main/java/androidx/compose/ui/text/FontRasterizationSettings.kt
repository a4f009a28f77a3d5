package androidx.compose.ui.text

import org.jetbrains.skia.FontEdging
import org.jetbrains.skia.FontHinting

@RequiresOptIn
annotation class ExperimentalTextApi

/**
 * How glyphs are rasterized: edging (anti-aliasing), hinting, subpixel positioning, all in skia's
 * terms, so the settings go to a skia Font as they are.
 */
data class FontRasterizationSettings(
  val edging: FontEdging,
  val hinting: FontHinting,
  val subpixel: Boolean,
  val autoHintingForced: Boolean,
)

fun FontRasterizationSettings.toSkFontRastrSettings(): FontRasterizationSettings = this
