/*
 * Returns an inlay's width from the measure cache, converted to dp with the given Density, as a
 * plain Float.
 */
package elnovia.ui.components.editor

import andel.lines.Inlay
import androidx.compose.ui.unit.Density
import elnovia.ui.util.MeasureCache

internal class InlayMeasurer(private val density: Density, private val inlayMeasureCache: MeasureCache<Inlay>) : (Inlay) -> Float {
  override fun invoke(it: Inlay): Float {
    return with(density) { inlayMeasureCache.measureItem(it).width.toDp().value }
  }
}
