package fleet.compose.foundation.input

import androidx.compose.ui.Modifier
import elnovia.model.Propagate
import elnovia.ui.events.HandlerScope
import elnovia.ui.events.inputHandler
import fleet.compose.foundation.overrideFocusData

/** Gives the raw input events of the focus path through here to [handler] too. */
fun Modifier.overrideInputHandler(handler: HandlerScope.(InputEvent) -> Propagate): Modifier = overrideFocusData { inputHandler(handler) }
