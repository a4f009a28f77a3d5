package androidx.compose.ui.text

import androidx.compose.ui.unit.IntSize
import elnovia.ElnoviaContext
import elnovia.remember
import fleet.compose.theme.components.textFontCollection
import org.jetbrains.skia.paragraph.FontCollection
import org.jetbrains.skia.paragraph.ParagraphBuilder
import org.jetbrains.skia.paragraph.ParagraphStyle
import kotlin.math.ceil

/** A one-line text style: the skia style it is shaped with, and how glyphs are rasterised. */
class TextStyle(val skStyle: org.jetbrains.skia.paragraph.TextStyle, val rasterization: FontRasterizationSettings)

/** The measured size of a text, in px. */
class TextLayoutResult(val size: IntSize)

/** Shapes one-line texts with [fonts] to measure them. */
class TextMeasurer(private val fonts: FontCollection) {
  fun measure(text: String, style: TextStyle): TextLayoutResult {
    val paragraphStyle = ParagraphStyle().apply { maxLinesCount = 1 }
    val paragraph = ParagraphBuilder(paragraphStyle, fonts).use {
      it.pushStyle(style.skStyle)
      it.addText(text)
      it.build()
    }.apply { layout(Float.MAX_VALUE) }
    return TextLayoutResult(IntSize(ceil(paragraph.maxIntrinsicWidth).toInt(), ceil(paragraph.height).toInt()))
  }
}

fun ElnoviaContext.rememberTextMeasurer(): TextMeasurer {
  val fonts = textFontCollection
  return remember(fonts) { TextMeasurer(fonts) }
}
