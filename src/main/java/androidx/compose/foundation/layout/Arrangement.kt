/*
 * Arranges the children of rows and columns by filling an array of start offsets from the total
 * size and the child sizes. Each named arrangement wraps a placing function built on packed, which
 * lays children end to end, or on spread, which splits free space into equal gaps. Horizontal
 * arranging is mirrored for right-to-left unless the arrangement is absolute.
 */
package androidx.compose.foundation.layout

import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp

/** How a Row or Column distributes its children along the main axis. */
object Arrangement {
  interface Horizontal {
    val spacing: Dp get() = 0.dp
    fun Density.arrange(totalSize: Int, sizes: IntArray, layoutDirection: LayoutDirection, outPositions: IntArray)
  }

  interface Vertical {
    val spacing: Dp get() = 0.dp
    fun Density.arrange(totalSize: Int, sizes: IntArray, outPositions: IntArray)
  }

  interface HorizontalOrVertical : Horizontal, Vertical {
    override val spacing: Dp get() = 0.dp
  }

  /** Places by [place] (total, sizes, out) mirrored for right-to-left when [relative]. */
  private class Placing(private val name: String, override val spacing: Dp = 0.dp, private val relative: Boolean = true,
                        private val place: Density.(Int, IntArray, IntArray) -> Unit) : HorizontalOrVertical {
    override fun Density.arrange(totalSize: Int, sizes: IntArray, layoutDirection: LayoutDirection, outPositions: IntArray) {
      // Absolute arrangements and left-to-right layouts use the placing function directly.
      if (!relative || layoutDirection == LayoutDirection.Ltr) return place(totalSize, sizes, outPositions)
      val reversed = sizes.reversedArray()
      place(totalSize, reversed, outPositions)
      outPositions.reverse()
      for (i in outPositions.indices) outPositions[i] = totalSize - outPositions[i] - sizes[i]
    }

    /**
     * Vertical arranging takes no layout direction, so it is never mirrored.
     */
    override fun Density.arrange(totalSize: Int, sizes: IntArray, outPositions: IntArray) = place(totalSize, sizes, outPositions)
    override fun toString() = "Arrangement#$name"
  }

  /**
   * When children overflow, End and Center pass a negative start, which places them partly before
   * 0.
   */
  private fun packed(gapPx: Int, sizes: IntArray, out: IntArray, start: Int) {
    var pos = start
    for (i in sizes.indices) {
      out[i] = pos
      pos += sizes[i] + gapPx
    }
  }

  private fun spread(total: Int, sizes: IntArray, out: IntArray, gaps: Int, edge: Float) {
    // Free space never drops below 0, so overflowing children are packed with no gaps; edge is the
    // number of gaps placed before the first child. With a total of 100 and sizes [20, 20],
    // SpaceEvenly uses 3 gaps of 20 and edge 1, giving positions 20 and 60.
    val free = (total - sizes.sum()).coerceAtLeast(0).toFloat()
    // A single child under SpaceBetween has zero gaps, so it sits at 0.
    val gap = if (gaps > 0) free / gaps else 0f
    var pos = gap * edge
    for (i in sizes.indices) {
      // Rounding each position from a float running total keeps rounding errors from adding up
      // across children.
      out[i] = Math.round(pos)
      pos += sizes[i] + gap
    }
  }

  val Start: Horizontal = Placing("Start") { _, s, o -> packed(0, s, o, 0) }
  val End: Horizontal = Placing("End") { t, s, o -> packed(0, s, o, t - s.sum()) }
  val Top: Vertical = Placing("Top") { _, s, o -> packed(0, s, o, 0) }
  val Bottom: Vertical = Placing("Bottom") { t, s, o -> packed(0, s, o, t - s.sum()) }
  val Center: HorizontalOrVertical = Placing("Center") { t, s, o -> packed(0, s, o, (t - s.sum()) / 2) }
  val SpaceBetween: HorizontalOrVertical = Placing("SpaceBetween") { t, s, o -> spread(t, s, o, s.size - 1, 0f) }
  val SpaceEvenly: HorizontalOrVertical = Placing("SpaceEvenly") { t, s, o -> spread(t, s, o, s.size + 1, 1f) }
  val SpaceAround: HorizontalOrVertical = Placing("SpaceAround") { t, s, o -> spread(t, s, o, s.size, 0.5f) }

  /** Children packed at the start with [space] between them. */
  fun spacedBy(space: Dp): HorizontalOrVertical =
    Placing("spacedBy($space)", space) { _, s, o -> packed(space.roundToPx(), s, o, 0) }

  object Absolute {
    fun spacedBy(space: Dp): HorizontalOrVertical =
      Placing("Absolute.spacedBy($space)", space, relative = false) { _, s, o -> packed(space.roundToPx(), s, o, 0) }
  }
}
