package androidx.compose.foundation

import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.focusProperties
import androidx.compose.ui.focus.focusTarget

/** Groups the focus targets of the content: a target that takes no focus itself but orders and bounds traversal. */
fun Modifier.focusGroup(): Modifier = focusProperties { canFocus = false }.focusTarget()
