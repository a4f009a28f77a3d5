/*
 * Maps a source size and a destination size to scale factors per axis: the uniform strategies
 * reduce the width and height ratios to one factor used for both axes, FillBounds keeps the two
 * ratios apart, and None always returns 1.
 */
package androidx.compose.ui.layout

import androidx.compose.ui.geometry.Size
import kotlin.math.max
import kotlin.math.min

data class ScaleFactor(val scaleX: Float, val scaleY: Float)

/** How a source of some size is scaled into a destination. */
fun interface ContentScale {
  fun computeScaleFactor(srcSize: Size, dstSize: Size): ScaleFactor

  companion object {
    /**
     * Example: a 200x100 source into 100x100 gives ratios 0.5 and 1; min gives 0.5 (Fit), max
     * gives 1 (Crop), and Inside's cap at 1 keeps 0.5.
     */
    private fun uniform(f: (Float, Float) -> Float) = ContentScale { s, d ->
      f(d.width / s.width, d.height / s.height).let { ScaleFactor(it, it) }
    }

    val Fit: ContentScale = uniform(::min)
    val Crop: ContentScale = uniform(::max)
    val FillBounds: ContentScale = ContentScale { s, d -> ScaleFactor(d.width / s.width, d.height / s.height) }
    val Inside: ContentScale = uniform { x, y -> min(1f, min(x, y)) }
    val None: ContentScale = ContentScale { _, _ -> ScaleFactor(1f, 1f) }
  }
}
