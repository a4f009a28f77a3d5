package fleet.compose.theme.text

import androidx.compose.ui.unit.TextUnit

/**
 * A text style as themes store it: the font, and a font size that, when specified, replaces the
 * size of [fontSpec].
 */
data class TextSpec(
  val fontSpec: FontSpec,
  val fontSize: TextUnit = TextUnit.Unspecified,
)

/** An OpenType feature tag such as "tnum" or "calt". */
typealias FontFeatureTag = String
