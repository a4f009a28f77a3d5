package androidx.compose.ui.text

import androidx.compose.ui.graphics.Color

/** Text with coloured ranges ([Span.start] inclusive, [Span.end] exclusive). */
data class AnnotatedString(val text: String, val spans: List<Span> = emptyList()) {
  data class Span(val color: Color, val start: Int, val end: Int)
}
