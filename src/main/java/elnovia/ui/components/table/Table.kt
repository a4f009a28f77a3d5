package elnovia.ui.components.table

import androidx.compose.runtime.Composable
import elnovia.ElnoviaContext
import elnovia.ui.core.layout

/** A grid of [width] columns: each [TableContext.row] gives one cell a column; a column is as wide as its widest cell, a row as tall as its tallest. */
@Composable
fun ElnoviaContext.table(width: Int, body: TableContext.() -> Unit) {
  val rows = TableContext(this, width).apply(body).collect()
  layout(TableLayout(rows.size, width, rows))
}
