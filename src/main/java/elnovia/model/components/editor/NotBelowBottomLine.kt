/*
 * Gives a takeWhile predicate that turns false only at the line whose index is one past
 * bottomLine.
 */
package elnovia.model.components.editor

import andel.lines.Line

private class NotBelowBottomLine(private val bottomLine: Line) : (Line) -> Boolean {
  override fun invoke(it: Line): Boolean {
    return it.lineIdx != bottomLine.lineIdx + 1
  }
}

internal fun notBelowBottomLine(bottomLine: Line): (Line) -> Boolean = NotBelowBottomLine(bottomLine)
