package elnovia.model.components.editor

import andel.text.TextRange
import fleet.util.CancellationToken

/** Finds the ranges of the braces that match the one at an offset. */
interface BraceMatcher<Syntax> {
  fun findBraces(syntax: Syntax, offset: Long, shouldChooseLeaf: Boolean, cancellationToken: CancellationToken): List<TextRange>
}

/** A [BraceMatcher] with its syntax bound. */
interface ClosedBraceMatcher {
  fun findBraces(offset: Long, shouldChooseLeaf: Boolean, cancellationToken: CancellationToken): List<TextRange>
}
