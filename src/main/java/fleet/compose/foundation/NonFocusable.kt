package fleet.compose.foundation

import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.focusProperties

/** The content can't take focus. */
fun Modifier.nonFocusable(): Modifier = focusProperties { canFocus = false }
