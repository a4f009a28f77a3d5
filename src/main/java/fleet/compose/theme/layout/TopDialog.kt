package fleet.compose.theme.layout

import androidx.compose.foundation.layout.widthIn
import androidx.compose.ui.Modifier
import androidx.compose.ui.noriaComposed
import androidx.compose.ui.unit.dp
import fleet.compose.theme.DefaultPopupModifier

/** The frame of a dialog shown above the window's content: the popup surface and shadow, at most a dialog wide. */
fun Modifier.topDialog(): Modifier = noriaComposed { ctx -> ctx.DefaultPopupModifier.widthIn(max = 480.dp) }
