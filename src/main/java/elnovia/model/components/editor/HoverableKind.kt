package elnovia.model.components.editor

/** A kind of markup that reacts when the pointer hovers it, such as a hyperlink; an editor lists those it shows. */
interface HoverableKind {
  companion object {
    fun empty(): Set<HoverableKind> = emptySet()
  }
}
