package fleet.compose.theme.text

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.text.FontRasterizationSettings
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.isSpecified
import elnovia.ReadScope
import elnovia.model.ThemeKey
import fleet.compose.theme.LocalFontRasterizationSettings
import fleet.compose.theme.density
import fleet.compose.theme.theme
import org.jetbrains.skia.Data
import org.jetbrains.skia.FontFeature
import org.jetbrains.skia.FontMgr
import org.jetbrains.skia.paragraph.FontCollection
import org.jetbrains.skia.paragraph.Paragraph
import org.jetbrains.skia.paragraph.ParagraphBuilder
import org.jetbrains.skia.paragraph.ParagraphStyle
import org.jetbrains.skia.paragraph.TextStyle
import org.jetbrains.skia.paragraph.TypefaceFontProvider

/** The fonts shipped in the resources' `fonts/`, by file name, with the family each registers under. */
private val bundledFonts = mapOf(
  "Inter-Regular" to "Inter", "Inter-SemiBold" to "Inter", "Inter-Italic" to "Inter", "JetBrainsMono-Regular" to "JetBrains Mono",
)

/** A provider of the bundled font families, for a [FontCollection]'s asset font manager. */
fun bundledFontProvider(): TypefaceFontProvider = TypefaceFontProvider().apply {
  for ((name, family) in bundledFonts) {
    val bytes = TextSpec::class.java.classLoader.getResourceAsStream("fonts/$name.ttf")?.use { it.readBytes() } ?: continue
    registerTypeface(FontMgr.default.makeFromData(Data.makeFromBytes(bytes))!!, family)
  }
}

/** The size of this spec: its own [TextSpec.fontSize] when specified, else the font's. */
val TextSpec.size: TextUnit get() = if (fontSize.isSpecified) fontSize else fontSpec.size

/** The skia style that draws this spec in [color] at [density]. */
fun TextSpec.toSkTextStyle(
  density: Density,
  color: Color,
  fontCollection: FontCollection? = null,
  fontFeatures: Map<FontFeatureTag, Int> = emptyMap(),
): TextStyle = TextStyle().apply {
  setFontFamilies(arrayOf(fontSpec.family))
  fontSize = with(density) { size.toPx() }
  fontStyle = fontSpec.fontStyle()
  this.color = color.toArgb()
  if (fontFeatures.isNotEmpty()) addFontFeatures(fontFeatures.map { (tag, value) -> FontFeature(tag, value) }.toTypedArray())
}

fun ReadScope.skTextStyle(spec: TextSpec, color: Color): TextStyle = spec.toSkTextStyle(density, color)

/** The theme's text spec of [key] (the default text spec where the theme has none). */
fun ReadScope.textSpec(key: ThemeKey<TextSpec>): TextSpec = theme.textSpec(key)

/** Builds a paragraph broken as [paragraphStyle] says, with the text that [builder] adds. */
fun buildParagraph(
  paragraphStyle: ElnoviaParagraphStyle = ElnoviaParagraphStyle.oneLine,
  fontCollection: FontCollection,
  fontRasterSettings: FontRasterizationSettings,
  builder: ParagraphBuilder.() -> Unit,
): Paragraph {
  val style = ParagraphStyle().apply {
    if (paragraphStyle.maxLinesCount != Int.MAX_VALUE) maxLinesCount = paragraphStyle.maxLinesCount
    paragraphStyle.ellipsis?.let { ellipsis = it }
    textStyle = TextStyle().apply {
      fontEdging = fontRasterSettings.edging
      subpixel = fontRasterSettings.subpixel
      fontHinting = fontRasterSettings.hinting
    }
  }
  return ParagraphBuilder(style, fontCollection).use { it.builder(); it.build() }
}

fun ParagraphBuilder.styledText(text: String, style: TextStyle) {
  pushStyle(style)
  addText(text)
  popStyle()
}

/** The rasterization settings of the current context. */
val ReadScope.fontRasterizationSettings: FontRasterizationSettings get() = getCurrent(LocalFontRasterizationSettings)
