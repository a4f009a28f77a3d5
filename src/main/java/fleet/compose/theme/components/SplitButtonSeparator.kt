/*
 * Draws the vertical divider between the two halves of a split button: a box 1 dp wide and 16 dp
 * tall, filled with the given color, inside a numbered Runtime scope.
 */
package fleet.compose.theme.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import elnovia.impl.Runtime

internal class SplitButtonSeparator(private val separatorColor: Color): (BoxScope) -> Unit {
  override fun invoke(context: BoxScope) {
    Runtime.enterScope(context, 568)
    // The size is fixed, so the divider does not stretch with the button's height.
    context.Box(modifier = Modifier
      .width(1.dp)
      .height(16.dp)
      .background(separatorColor))
    Runtime.exitScope(context)
  }
}
