package elnovia.ui.components.list

import elnovia.StateCell
import elnovia.readNonReactive
import elnovia.ui.core.OffshoreContext

// Runs block only when the cursor key differs from the one last remembered in previousValue.
suspend fun OffshoreContext.onListCursorChangeBody(
  previousValue: StateCell<ListItem?>,
  currentCursor: ListItem?,
  block: suspend (Any?) -> Unit,
  cursor: ListItem?,
) {
  val prev = previousValue.readNonReactive()
  if (prev?.key != currentCursor?.key) {
    previousValue.update { cursor }
    block(cursor?.item)
  }
}
