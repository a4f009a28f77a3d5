package fleet.compose.theme.text

import org.jetbrains.skia.Font
import org.jetbrains.skia.FontMetrics

/** A font's metrics with the widths of a space ([symbolWidth], the grid cell of code) and of "x". */
data class ExtendedFontMetrics(val metrics: FontMetrics, val symbolWidth: Float, val xWidth: Float)

fun Font.getCachedMetrics(): ExtendedFontMetrics = cachedMetrics

@JvmName("cachedMetricsOf")
fun getCachedMetrics(font: Font): ExtendedFontMetrics = font.cachedMetrics
