/*
 * Offers a scroll container in two forms: an ElnoviaContext extension, and a function that takes
 * the context first and has the JVM name scrollOf. Both reach scrollCore with the direction, state
 * cell and content.
 */
package elnovia.ui.components

import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import elnovia.ElnoviaContext
import elnovia.StateCell
import elnovia.state
import elnovia.ui.core.ScrollDirection
import elnovia.ui.core.ScrollState
import elnovia.ui.core.scrollCore

/** A scroll container: [content] scrolls along [direction] with the wheel, its position kept in [state]. */
@Composable
fun ElnoviaContext.scroll(
  direction: ScrollDirection = ScrollDirection.VERTICAL,
  state: StateCell<ScrollState> = state { ScrollState.empty() },
  scrollBarThickness: Dp = 8.dp,
  content: ElnoviaContext.() -> Unit,
) {
  scrollCore(direction, state, content)
}

/**
 * The unchecked cast lets callers pass a StateCell of unknown type, so the cell must in fact hold
 * a ScrollState.
 */
@Suppress("UNCHECKED_CAST")
@JvmName("scrollOf")
fun scroll(
  context: ElnoviaContext,
  direction: ScrollDirection,
  scrollBarThickness: Dp,
  state: StateCell<*>,
  content: ElnoviaContext.() -> Unit,
) = context.scroll(direction, state as StateCell<ScrollState>, scrollBarThickness, content)
