/*
 * Returns a fold's width from the measure cache, converted to dp with the given Density, as a
 * plain Float.
 */
package elnovia.ui.components.editor

import andel.lines.Fold
import androidx.compose.ui.unit.Density
import elnovia.ui.util.MeasureCache

internal class FoldMeasurer(private val density: Density, private val foldMeasureCache: MeasureCache<Fold>) : (Fold) -> Float {
  override fun invoke(it: Fold): Float {
    return with(density) { foldMeasureCache.measureItem(it).width.toDp().value }
  }
}
