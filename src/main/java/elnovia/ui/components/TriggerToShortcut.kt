package elnovia.ui.components

import elnovia.ReadScope
import elnovia.model.Trigger
import fleet.compose.theme.LocalTriggerToPreferredChord

/** The text of the chord the keymap prefers for [trigger], or null when no chord is bound to it. */
fun ReadScope.triggerToShortcut(trigger: Trigger): String? =
  getCurrent(LocalTriggerToPreferredChord)[trigger]?.presentableText()
