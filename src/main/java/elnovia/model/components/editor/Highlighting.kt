/*
 * Supplies highlighting building blocks: a TextAttributesKey factory that takes a plain name, a
 * highlighter that marks nothing, and adapters that bind one syntax value to a SyntaxHighlighter
 * or BraceMatcher. The bound objects keep the wrapped instance and that syntax, then forward each
 * call to it unchanged, so callers no longer pass the syntax.
 */
package elnovia.model.components.editor

import andel.intervals.Interval
import andel.text.TextRange
import andel.text.TextView

import fleet.util.CancellationToken

import elnovia.model.ThemeKey

/**
 * Wraps the name in a ThemeKey. The layer defaults to 1, and both fullLine and showEmptyIntervals
 * stay off unless asked for.
 */
fun TextAttributesKey(
  name: String,
  layer: Int = 1,
  fullLine: Boolean = false,
  showEmptyIntervals: Boolean = false
): TextAttributesKey =
  TextAttributesKey(
    ThemeKey(name),
    layer,
    fullLine = fullLine,
    showEmptyIntervals = showEmptyIntervals,
  )

/**
 * Its state is always null, and every range yields an empty interval list.
 */
val emptySyntaxHighlighter = object : SyntaxHighlighter<Any?, Any?> {
  override fun init(syntax: Any?): Any? {
    return null
  }

  override fun highlightRange(
    state: Any?,
    textView: TextView,
    range: TextRange
  ): Pair<List<Interval<*, TextAttributesKey>>, Any?> {
    return emptyList<Interval<*, TextAttributesKey>>() to null
  }

}

fun <Syntax, State> SyntaxHighlighter<Syntax, State>.close(syntax: Syntax): ClosedSyntaxHighlighter<State> {
  val wrapped = this
  return object : ClosedSyntaxHighlighter<State> {
    override fun init(): State {
      return wrapped.init(syntax)
    }

    override fun highlightRange(
      state: State,
      textView: TextView,
      range: TextRange
    ): Pair<List<Interval<*, TextAttributesKey>>, State> {
      return wrapped.highlightRange(state, textView, range)
    }
  }
}

fun <Syntax> BraceMatcher<Syntax>.close(syntax: Syntax): ClosedBraceMatcher {
  val wrapped = this
  return object : ClosedBraceMatcher {
    override fun findBraces(offset: Long, shouldChooseLeaf: Boolean, cancellationToken: CancellationToken): List<TextRange> {
      return wrapped.findBraces(syntax, offset, shouldChooseLeaf, cancellationToken)
    }
  }
}
