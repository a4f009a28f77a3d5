package fleet.tracing

import fleet.tracing.runtime.Span
import fleet.tracing.runtime.spans
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.asContextElement
import kotlinx.coroutines.withContext

class SpanInfoBuilder internal constructor(private val span: Span) {
  fun set(key: String, value: String) {
    span.attributes[key] = value
  }

  fun setCause(cause: Span?) {
    span.cause = cause
  }
}

/** Runs [body] in a coroutine scope whose code sees a new span, a child of the current one, as current. */
suspend fun <T> spannedScope(name: String, info: SpanInfoBuilder.() -> Unit = {}, body: suspend CoroutineScope.() -> T): T {
  val span = Span(name, spans.get())
  SpanInfoBuilder(span).info()
  return withContext(spans.asContextElement(span), body)
}

/** Runs [body] with a new child span current on this thread. */
fun <T> span(name: String, body: () -> T): T {
  val parent = spans.get()
  spans.set(Span(name, parent))
  try {
    return body()
  } finally {
    spans.set(parent)
  }
}
