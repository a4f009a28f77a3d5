package elnovia.ui.core

import androidx.compose.runtime.collection.mutableVectorOf
import androidx.compose.ui.focus.FocusDirection
import androidx.compose.ui.focus.FocusRequester

/** A depth-first iterator over [startNode] and the focus search results reachable from it.
 *
 * The children of a [FocusSearchResult.Default] are visited in focus order. A target that is not
 * entered yet is asked through its enter property, which may continue the search among its children,
 * cancel it, or redirect it to another [FocusRequester].
 *
 * A [FocusSearchResult.Redirect] has no children.
 *
 * While [visitedNodes] is set, reaching a node twice throws an [IllegalArgumentException].
 */
class FocusSearchIterator(
  startNode: FocusSearchResult,
  private val forward: Boolean,
  private val focusDirection: FocusDirection,
) : Iterator<FocusSearchResult> {

  private val stack = mutableVectorOf<FocusSearchResult>(startNode)

  override fun hasNext(): Boolean {
    return stack.isNotEmpty()
  }

  override fun next(): FocusSearchResult {
    // Popping from the end makes the vector a LIFO stack, so the most recently pushed child is
    // visited next.
    val currentSearchResult = stack.removeAt(stack.lastIndex)
    if (visitedNodes?.add(currentSearchResult) == false) {
      // Widened to Any so the FocusNode and Pair checks are accepted whatever the static type of
      // the result is.
      val node = when (val value: Any = currentSearchResult) {
        is FocusNode -> value
        is Pair<*, *> -> {
          if (value.first is FocusNode) {
            value.first as FocusNode
          } else null
        }
        else -> null
      }

      throw IllegalArgumentException("Cycle detected while traversing focus tree; node: $currentSearchResult location: ${node?.debugLocation}; ${node?.let { treeDescription(it) }}")
    }

    val childNodes: List<FocusSearchResult> = when (currentSearchResult) {
      is FocusSearchResult.Default -> {
        val target = currentSearchResult.focusTarget
        // An entered target searches among its children; otherwise its enter property decides
        // whether the search goes on, is cancelled or is redirected.
        if (target.isEntered) {
          childSearchResultsInFocusOrder(target, forward)
        } else {
          when (val nextFocus = target.properties.enter(focusDirection, true)) {
            FocusRequester.Default -> childSearchResultsInFocusOrder(target, forward)
            FocusRequester.Cancel -> emptyList()
            else -> listOf(FocusSearchResult.Redirect(nextFocus, target))
          }
        }
      }
      is FocusSearchResult.Redirect -> emptyList()
    }
    // Pushed in reverse so that the first child in focus order is popped next.
    stack.addAll(childNodes.asReversed())
    return currentSearchResult
  }
}
