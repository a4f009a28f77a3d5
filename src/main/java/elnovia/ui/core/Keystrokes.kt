package elnovia.ui.core

import elnovia.ui.events.Input
import elnovia.windowManagement.api.Keystroke

/** This window keystroke as a chord's input. */
fun Keystroke.toInputKeystroke(): Input = Input.of(key, modifiers)
