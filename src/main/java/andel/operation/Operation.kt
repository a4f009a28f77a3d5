package andel.operation

import andel.text.Text

/** An edit of a whole text: components that retain, insert or delete, covering the old text from start to end. */
class Operation(val components: List<Component>) {
  sealed interface Component {
    data class Retain(val length: Long) : Component
    data class Insert(val text: String) : Component
    data class Delete(val text: String) : Component
  }

  fun apply(text: Text): Text {
    val old = text.charSequence()
    val sb = StringBuilder()
    var pos = 0
    for (c in components) when (c) {
      is Component.Retain -> { sb.append(old, pos, pos + c.length.toInt()); pos += c.length.toInt() }
      is Component.Insert -> sb.append(c.text)
      is Component.Delete -> pos += c.text.length
    }
    sb.append(old, pos, old.length)
    return Text.makeText(sb.toString())
  }

  /**
   * Where [offset] of the old text lands in the new one. At an insertion point it stays before the inserted
   * text unless [stickToRight]; inside a deletion it goes to the deletion's start.
   */
  fun transformOffset(offset: Long, stickToRight: Boolean = false): Long {
    var pos = 0L
    var newPos = 0L
    for (c in components) when (c) {
      is Component.Retain -> {
        if (offset < pos + c.length) return newPos + offset - pos
        pos += c.length; newPos += c.length
      }
      is Component.Insert -> {
        if (offset == pos && !stickToRight) return newPos
        newPos += c.text.length
      }
      is Component.Delete -> {
        if (offset < pos + c.text.length) return newPos
        pos += c.text.length
      }
    }
    return newPos + offset - pos
  }

  /** Whether the text around [offset] (on both sides) is deleted. */
  fun deletes(offset: Long): Boolean {
    var pos = 0L
    for (c in components) when (c) {
      is Component.Retain -> pos += c.length
      is Component.Delete -> if (offset > pos && offset < pos + c.text.length) return true else pos += c.text.length
      is Component.Insert -> {}
    }
    return false
  }

  /** The operation that undoes this one. */
  fun invert(): Operation = Operation(components.map {
    when (it) {
      is Component.Retain -> it
      is Component.Insert -> Component.Delete(it.text)
      is Component.Delete -> Component.Insert(it.text)
    }
  })

  override fun equals(other: Any?): Boolean = other is Operation && other.components == components

  override fun hashCode(): Int = components.hashCode()

  override fun toString(): String = "Operation$components"

  companion object {
    /** Inserts [text] at [offset] of a text of [length] chars. */
    fun insertAt(offset: Long, text: CharSequence, length: Long): Operation = of(offset, "", text, length)

    /** Deletes [text], which stands at [offset] of a text of [length] chars. */
    fun deleteAt(offset: Long, text: CharSequence, length: Long): Operation = of(offset, text, "", length)

    internal fun of(offset: Long, deleted: CharSequence, inserted: CharSequence, length: Long): Operation =
      Operation(listOfNotNull(
        Component.Retain(offset).takeIf { offset > 0 },
        Component.Delete(deleted.toString()).takeIf { deleted.isNotEmpty() },
        Component.Insert(inserted.toString()).takeIf { inserted.isNotEmpty() },
        (length - offset - deleted.length).let { rest -> Component.Retain(rest).takeIf { rest > 0 } },
      ))
  }
}
