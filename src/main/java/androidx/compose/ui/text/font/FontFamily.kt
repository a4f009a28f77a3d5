/*
 * Font descriptors: a family groups font files, a weight is a number with named values from 400 to
 * 800, and a style is upright or italic.
 */
package androidx.compose.ui.text.font

import androidx.compose.ui.text.platform.Font

/** The font files of one family. */
class FontFamily(val fonts: List<Font>)

data class FontWeight(val weight: Int) {
  companion object {
    val Normal = FontWeight(400)
    val Medium = FontWeight(500)
    val SemiBold = FontWeight(600)
    val Bold = FontWeight(700)
    val ExtraBold = FontWeight(800)
  }
}

enum class FontStyle { Normal, Italic }
