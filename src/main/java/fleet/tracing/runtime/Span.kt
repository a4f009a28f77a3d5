package fleet.tracing.runtime

/** A named piece of work, with its enclosing span and the span that caused it. */
class Span internal constructor(val name: String, val parent: Span?) {
  val attributes = HashMap<String, String>()
  var cause: Span? = null
}

internal val spans = ThreadLocal<Span?>()

val currentSpan: Span? get() = spans.get()
