/*
 * Exposes the font cache through a composition local and looks fonts up with the density and
 * rasterization settings read from the composition. It also memoizes extended metrics for each
 * Font in a synchronized weak map, so entries go away when their fonts are collected.
 */
package fleet.compose.theme.text

import androidx.compose.runtime.Composable
import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.platform.LocalDensity
import fleet.compose.theme.LocalFontRasterizationSettings
import java.util.Collections
import java.util.WeakHashMap
import elnovia.ElnoviaContext
import elnovia.ReadScope
import org.jetbrains.skia.Font

/**
 * Defaults to null, so a FontCache must be provided higher in the tree or reading fontCache fails.
 */
val LocalFontCache: ProvidableCompositionLocal<FontCache?> = staticCompositionLocalOf { null }

@Composable
fun ElnoviaContext.findFont(fontSpec: FontSpec): Font {
    return fontCache.findFont(
        fontSpec,
        getCurrent(LocalDensity),
        getCurrent(LocalFontRasterizationSettings)
    )
}

val ReadScope.fontCache: FontCache
    @Composable
    get() = requireNotNull(getCurrent(LocalFontCache)) { "LocalFontCacheElnovia is not provided" }

private val metricsCache = Collections.synchronizedMap(WeakHashMap<Font, ExtendedFontMetrics>())

val Font.cachedMetrics: ExtendedFontMetrics
    get() = metricsCache.computeIfAbsent(this) { font ->
        val fontMetrics = font.metrics
        ExtendedFontMetrics(
            fontMetrics,
            font.measureTextWidth(" "),
            font.measureTextWidth("x")
        )
    }
