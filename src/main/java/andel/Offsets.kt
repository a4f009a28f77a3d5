package andel

import andel.editor.Document
import andel.text.TextView

/** An offset of a document as it was at [version]. */
data class CapturedOffset(val offset: Long, val version: Long)

fun Document.captureOffset(offset: Long): CapturedOffset = CapturedOffset(offset, version)

/**
 * The captured offset in the current text of [document], moved through the edits made since; null when those
 * edits are no longer known or deleted the text around the offset.
 */
fun CapturedOffset.rebaseOrNull(document: Document): Long? {
  val missed = document.version - version
  if (missed < 0 || missed > document.recentEdits.size) return null
  var offset = offset
  for (op in document.recentEdits.takeLast(missed.toInt())) {
    if (op.deletes(offset)) return null
    offset = op.transformOffset(offset)
  }
  return offset
}

/** The number of spaces and tabs that start text line [line]. */
fun TextView.indentOfLine(line: Int): Int {
  val l = text.line(line, false)
  val s = text.charSequence(l.fromChar, l.toChar)
  return s.indexOfFirst { it != ' ' && it != '\t' }.let { if (it < 0) s.length else it }
}
