package fleet.compose.foundation

import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.noriaComposed
import elnovia.remember

/** Calls [block] when the content, having had the focus, loses it. */
fun Modifier.onFocusLost(block: () -> Unit): Modifier = noriaComposed { ctx ->
  val hadFocus = ctx.remember { BooleanArray(1) }
  Modifier.onFocusChanged { state ->
    if (hadFocus[0] && !state.hasFocus) block()
    hadFocus[0] = state.hasFocus
  }
}
