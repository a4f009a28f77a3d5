/*
 * Caches measured row heights by each row's heightKey, so rows that share a key share one entry
 * and set overwrites it. A row without a cached entry is estimated from the rounded mean of the
 * cached heights among the rows passed in. These estimates give the list's total height, a row's
 * top offset and height, and the index of the row that covers a y offset.
 */
package elnovia.ui.components

import fleet.compose.theme.util.round

/**
 * Height cache that can provide estimated heights by taking an average of the cached heights
 */
internal class HeightCacheAvg {
  private val heightKeyHeightMap = hashMapOf<Any, Int>()

  fun set(row: Row, height: Int) {
    heightKeyHeightMap[row.heightKey] = height
  }

  operator fun get(row: Row): Int? = heightKeyHeightMap[row.heightKey]

  fun isEmpty() = heightKeyHeightMap.isEmpty()

  fun average(rows: List<Row>): Int {
    if (rows.isEmpty() || isEmpty()) return 0
    val (total, count) =
      rows.fold(0 to 0) { (total, count), row ->
        val rowHeight = heightKeyHeightMap[row.heightKey]
        if (rowHeight == null) {
          total to count
        } else {
          (total + rowHeight) to (count + 1)
        }
      }
    // A zero total also covers the case where none of the passed rows is cached, so count zero
    // never reaches the division.
    if (total == 0) return 0
    // Example: cached heights 20 and 25 give 45 / 2 = 22.5, which is then passed to round.
    return round(total.toDouble() / count)
  }

  fun estimateTotalHeight(rows: List<Row>): Int {
    if (rows.isEmpty()) return 0
    if (isEmpty()) return 0
    val averageHeight = average(rows)
    return rows.fold(0) { total, row ->
      total + (heightKeyHeightMap[row.heightKey] ?: averageHeight)
    }
  }

  fun estimateVerticalItemPosition(index: Int, rows: List<Row>): ItemVerticalPosition {
    // Lazy, so the average is computed only when an uncached row is met.
    val averageHeight by lazy { average(rows) }
    val totalHeightBeforeRow = rows.take(index).fold(0) { total, row ->
      total + (heightKeyHeightMap[row.heightKey] ?: averageHeight)
    }
    // index must be within 0..lastIndex, or this throws.
    val row = rows[index]
    return ItemVerticalPosition(
      totalHeightBeforeRow,
      heightKeyHeightMap[row.heightKey] ?: averageHeight,
    )
  }

  fun estimateRowIndexAt(y: Int, rows: List<Row>): Int {
    val averageHeight by lazy { average(rows) }
    var totalHeight = 0
    rows.forEachIndexed { index, row ->
      totalHeight += heightKeyHeightMap[row.heightKey] ?: averageHeight
      // Example: heights 10, 20 and 30 with y = 25 give running totals 10 and then 30, so the
      // result is 1. A y equal to a running total belongs to the next row.
      if (totalHeight > y) {
        return index
      }
    }
    // A y at or past the total height gives the last index, and an empty list gives -1.
    return rows.lastIndex
  }
}
