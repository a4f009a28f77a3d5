package fleet.compose.runtime

import elnovia.Cell
import elnovia.ElnoviaContext
import elnovia.ReadScope
import elnovia._lambda
import elnovia.cell
import elnovia.impl.Runtime

/** A cell derived from other cells, kept at this position. */
fun <T> ElnoviaContext.rememberCell(block: ReadScope.() -> T): Cell<T> = cell(block)

/** Reads [cell] in a child node of its own, so that only [content] reruns when the cell changes. */
fun <T> ElnoviaContext.CellConsumer(cell: Cell<T>, content: ElnoviaContext.(T) -> Unit) =
  _lambda(Runtime.closure(arrayOf(cell, content)) { content(read(cell)) })
