/*
 * Places InputLagFramesColumn inside a Column with 4 dp padding, all within one scope pair.
 */
package elnovia.ui.core

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import elnovia.ElnoviaContext
import elnovia.StateCell
import elnovia.impl.Runtime

internal class InputLagFramesOverlay(private val framesAhead: StateCell<Int>) : (ElnoviaContext) -> Unit {
  override operator fun invoke(it: ElnoviaContext) {
    Runtime.enterScope(it, 2225)
    Column(
        it,
        Modifier.padding(4.dp),
        content = Runtime.closure(arrayOf<Any?>(framesAhead), InputLagFramesColumn(framesAhead)),
    )
    Runtime.exitScope(it)
  }
}
