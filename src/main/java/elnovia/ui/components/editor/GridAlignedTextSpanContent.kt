/*
 * Builds editor text content in which each code point is laid out on its own and placed on a grid
 * of fixed-width cells, then maps between pixel coordinates and character offsets. `create` finds
 * the font and its symbol width, then gets one `LogicalCharacter` per code point, in order, from
 * `createLogicalChar`. That function reuses entries from a shared companion map keyed by the code
 * point and every styling input. The map holds weak references, so a cleared entry is rebuilt on
 * its next lookup.
 */
package elnovia.ui.components.editor

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.FontRasterizationSettings
import androidx.compose.ui.unit.Density
import fleet.compose.theme.text.FontCache
import fleet.compose.theme.text.ElnoviaParagraphStyle
import fleet.compose.theme.text.TextSpec
import fleet.compose.theme.text.buildParagraph
import fleet.compose.theme.text.getCachedMetrics
import fleet.compose.theme.text.styledText
import fleet.compose.theme.text.toSkTextStyle
import java.lang.ref.WeakReference
import org.jetbrains.skia.paragraph.FontCollection

data class GridAlignedTextSpanContent(
  val text: String,
  val logicalChars: List<LogicalCharacter>,
  val symbolWidth: Float,
  val color: Color
) : TextSpanContent() {
  companion object {
    /**
     * Two keys match only if every input that affects the laid-out glyph matches, including the
     * identity hashes of the font collection and raster settings objects.
     */
    private data class LogicalCharacterCacheKey(
      val codePoint: Int,
      val textSpec: TextSpec,
      val density: Float,
      val fontScale: Float,
      val foreground: Color,
      val fontCollectionId: Int,
      val fontRasterSettingsId: Int,
      val singleSymbolWidth: Float
    )

    private val logicalCharacterCache = HashMap<LogicalCharacterCacheKey, WeakReference<LogicalCharacter>>()

    private fun createLogicalChar(
      codePoint: Int,
      textSpec: TextSpec,
      pixelDensity: Density,
      foreground: Color,
      fontCollection: FontCollection,
      fontRasterSettings: FontRasterizationSettings,
      singleSymbolWidth: Float
    ): LogicalCharacter {
      var res: LogicalCharacter? = null

      // The cached value is only weakly reachable and may be cleared before it is read, so retry until it is alive
      while (res == null) {
        res = logicalCharacterCache.compute(
          LogicalCharacterCacheKey(
            codePoint,
            textSpec,
            pixelDensity.density,
            pixelDensity.fontScale,
            foreground,
            System.identityHashCode(fontCollection),
            System.identityHashCode(fontRasterSettings),
            singleSymbolWidth
          )
        ) { _, v ->
          if (v?.get() == null) {
            // The result of `codePointWidth` is truncated to Int and then scaled, so a count of 2
            // with a symbol width of 8 gives 16 px.
            val expectedWidthPx = codePointWidth(codePoint).toInt() * singleSymbolWidth

            val textLine = run {
              val textStyle = textSpec.toSkTextStyle(pixelDensity, foreground, fontCollection = fontCollection)
              val char = Character.toString(codePoint)
              val paragraph = buildParagraph(
                ElnoviaParagraphStyle.oneLine,
                fontCollection = fontCollection,
                fontRasterSettings = fontRasterSettings
              ) {
                styledText(char, textStyle)
              }
              // The maximum width keeps the single-character paragraph on one line.
              paragraph.layout(Float.MAX_VALUE)
              paragraph
            }

            // The blank flag comes from the character string itself, so a space yields true.
            WeakReference(LogicalCharacter(textLine, Character.toString(codePoint).isBlank(), expectedWidthPx))
          }
          else {
            v
          }
        }!!.get()
      }

      return res
    }

    fun create(text: String,
               textSpec: TextSpec,
               foreground: Color,
               pixelDensity: Density,
               fontCache: FontCache,
               fontRasterSettings: FontRasterizationSettings): GridAlignedTextSpanContent {
      val logicalChars = ArrayList<LogicalCharacter>()

      val font = fontCache.findFont(textSpec.fontSpec, pixelDensity, fontRasterSettings)
      // This one symbol width from the resolved font sets the grid cell used by every character in
      // the span.
      val singleSymbolWidth = getCachedMetrics(font).symbolWidth
      text.codePoints().forEachOrdered { codePoint ->
        val fontCollection = fontCache.fontCollection
        logicalChars.add(createLogicalChar(codePoint, textSpec, pixelDensity, foreground, fontCollection, fontRasterSettings, singleSymbolWidth))
      }
      return GridAlignedTextSpanContent(text, logicalChars, singleSymbolWidth, foreground)
    }
  }

  override val rtl = false
  /**
   * Derived from the text, not the laid-out glyphs: a count of 5 cells at a symbol width of 7.5
   * gives 37.5.
   */
  override val width = doubleWidthAwareLength(text).toInt() * symbolWidth

  override fun coordToOffset(coord: Float, snapToLeft: Boolean): PositionWithinViewport {
    // Negative coordinates clamp to offset 0 with the flag false.
    if (coord < 0.0f) return PositionWithinViewport(0, false)

    var offset = 0
    var glyphStartsAtPixel = 0.0f
    for (logicalChar in logicalChars) {
      // With `snapToLeft` the border is the cell's right edge; without it, the border is the
      // midpoint. For example, with 10 px cells and a coordinate of 14, the midpoint borders are 5
      // and then 15, so the result is offset 1.
      val borderPx = if (snapToLeft) glyphStartsAtPixel + logicalChar.width
      else glyphStartsAtPixel + logicalChar.width * 0.5f
      if (coord < borderPx) {
        return PositionWithinViewport(offset.toLong(), true)
      }
      glyphStartsAtPixel += logicalChar.width
      ++offset
    }

    // Past every cell the offset is `text.length`, and the flag stays true only up to `width`.
    return PositionWithinViewport(text.length.toLong(), coord <= width)
  }

  override fun offsetToCoord(offset: Long): Float {
    return if (offset >= text.length) {
      width
    }
    else {
      // Measures the prefix before the offset in the same way as `width`.
      doubleWidthAwareLength(text.substring(0, offset.toInt())).toInt() * symbolWidth
    }
  }
}
