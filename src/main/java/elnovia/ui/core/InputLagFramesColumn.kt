/*
 * Fills a column with an instruction line, a 400 by 280 dp empty spacer and a line reporting
 * framesAhead. Each of the three is emitted inside its own enterScope/exitScope pair.
 */
package elnovia.ui.core

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import fleet.compose.theme.components.UiText
import elnovia.StateCell
import elnovia.impl.Runtime

internal class InputLagFramesColumn(private val framesAhead: StateCell<Int>) : (ColumnScope) -> Unit {
  override operator fun invoke(it: ColumnScope) {
    Runtime.enterScope(it, 2222)
    UiText(it, "Move your mouse in this area to test the input lag")
    Runtime.exitScope(it)
    Runtime.enterScope(it, 2223)
    Spacer(it, Modifier.size(400.dp, 280.dp))
    Runtime.exitScope(it)
    Runtime.enterScope(it, 2224)
    // framesAhead is read twice, and the plural suffix is dropped only for exactly 1, so 1 shows
    // "1 frame ago" while 0 or 3 show "0 frames ago" and "3 frames ago".
    UiText(
        it, "Reference for offset calculation: ${it.read(framesAhead)} frame${if (it.read(framesAhead) != 1) "s" else ""} ago")
    Runtime.exitScope(it)
  }
}
