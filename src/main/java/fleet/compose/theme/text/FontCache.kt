/*
 * Builds and caches Skia fonts for a font spec at a given density and rasterization setting.
 * findFont turns the spec into a key with the size already in pixels. It then looks the key up in
 * a concurrent map of weak references, and creates and configures a new font only when the entry
 * is missing or its font has been collected.
 */
package fleet.compose.theme.text

import androidx.compose.ui.text.ExperimentalTextApi
import androidx.compose.ui.text.FontRasterizationSettings
import androidx.compose.ui.text.toSkFontRastrSettings
import androidx.compose.ui.unit.Density
import java.lang.ref.WeakReference
import java.util.concurrent.ConcurrentHashMap
import org.jetbrains.skia.Font
import org.jetbrains.skia.paragraph.FontCollection

@OptIn(ExperimentalTextApi::class)
data class FontCache(val fontCollection: FontCollection) {

    /**
     * Fonts are held weakly, so a font nothing else references can be collected while its key
     * stays in the map until the entry is replaced.
     */
    val cache: MutableMap<FontCacheKey, WeakReference<Font>> = ConcurrentHashMap()

    fun findFont(fontSpec: FontSpec,
                 density: Density,
                 fontRasterSettings: FontRasterizationSettings
    ): Font {
        val fontCacheKey = FontCacheKey(
            fontSpec.family,
            with(density) {
                // The size is keyed in pixels, so the same spec at two densities gives two
                // separate keys and two fonts.
                fontSpec.size.toPx()
            },
            fontSpec.weight,
            fontSpec.italic,
            fontRasterSettings
        )
        var res: Font?
        // Cached fonts are weakly held, so retry until a live font is obtained
        do {
            // compute runs atomically for each key, so concurrent callers share one new font. The
            // strong hold ends after get(), and the loop repeats if the font was collected in
            // between.
            res = cache.compute(fontCacheKey) { k, v ->
                if (v?.get() == null) {
                    val typeFace = fontCollection.findTypefaces(
                        arrayOf(k.family),
                        fontSpec.fontStyle()
                    ).let {
                        // Takes the first matching typeface, or null when the collection finds
                        // none.
                        if (it.isNotEmpty()) it[0] else null
                    }
                    val font = Font(typeFace, k.size)
                    val fontRasterizationSettings = k.rasterSettings.toSkFontRastrSettings()
                    font.edging = fontRasterizationSettings.edging
                    font.subpixel = fontRasterizationSettings.subpixel
                    font.hinting = fontRasterizationSettings.hinting
                    font.isAutoHintingForced = k.rasterSettings.autoHintingForced
                    WeakReference(font)
                } else {
                    v
                }
            }!!.get()
        } while (res == null)
        return res
    }
}
