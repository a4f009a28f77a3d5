package fleet.compose.theme.text

import androidx.compose.ui.unit.TextUnit

/**
 * A text style as themes store it: the font, and, when specified, [fontSize] added between letters.
 * Tabs give regular labels 1.4 sp and semi-bold ones 1.3 sp, so that a label keeps nearly its width
 * when its tab turns active; as a size it would make the labels unreadable.
 */
data class TextSpec(
  val fontSpec: FontSpec,
  val fontSize: TextUnit = TextUnit.Unspecified,
)

/** An OpenType feature tag such as "tnum" or "calt". */
typealias FontFeatureTag = String
