package elnovia.model.components.editor

import andel.intervals.Interval
import andel.text.TextRange
import andel.text.TextView

/** What a markup interval carries: how it is drawn, and its rank among the markup over the same text. */
interface MarkupData {
  val priority: Int

  fun attributesKey(): TextAttributesKey
}

/** Highlights a text of a [Syntax] range by range, carrying a [State] from one range on to the next. */
interface SyntaxHighlighter<Syntax, State> {
  fun init(syntax: Syntax): State

  fun highlightRange(state: State, textView: TextView, range: TextRange): Pair<List<Interval<*, TextAttributesKey>>, State>
}

/** A [SyntaxHighlighter] with its syntax bound. */
interface ClosedSyntaxHighlighter<State> {
  fun init(): State

  fun highlightRange(state: State, textView: TextView, range: TextRange): Pair<List<Interval<*, TextAttributesKey>>, State>
}
