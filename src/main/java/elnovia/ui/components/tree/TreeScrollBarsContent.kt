/*
 * Draws two scroll bars for one scroll state: a horizontal bar shown while scrolling and a
 * vertical bar shown on hover. Each bar sits inside an outer scope group around the bar call and
 * an inner group that wraps only the computation of its options.
 */
package elnovia.ui.components.tree

import androidx.compose.foundation.layout.BoxScope

import fleet.compose.theme.components.ScrollBar
import fleet.compose.theme.components.scrollBarOptions

import elnovia.ElnoviaContext
import elnovia.StateCell
import elnovia.ui.components.DragDirection
import elnovia.ui.components.ScrollBarVisibility
import elnovia.ui.core.ScrollState
import elnovia.impl.Runtime

internal class TreeScrollBarsContent(
  private val scrollState: StateCell<ScrollState>,
) : (BoxScope) -> Unit {
  override fun invoke(box: BoxScope) {
    val context: ElnoviaContext = box
    Runtime.enterScope(context, 1972)
    Runtime.enterScope(context, 1971)
    val horizontalOptions = context.scrollBarOptions(
      DragDirection.HORIZONTAL,
      ScrollBarVisibility.SHOW_ON_SCROLL
    )
    Runtime.exitScope(context)
    context.ScrollBar(
      scrollState,
      horizontalOptions
    )
    Runtime.exitScope(context)
    // The vertical bar repeats the horizontal bar's nesting under different scope numbers, so the
    // two bars keep separate groups.
    Runtime.enterScope(context, 1974)
    Runtime.enterScope(context, 1973)
    val verticalOptions = context.scrollBarOptions(
      DragDirection.VERTICAL,
      ScrollBarVisibility.SHOW_ON_HOVER
    )
    Runtime.exitScope(context)
    context.ScrollBar(
      scrollState,
      verticalOptions
    )
    Runtime.exitScope(context)
  }
}
