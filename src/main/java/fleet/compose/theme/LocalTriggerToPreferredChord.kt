/*
 * Maps each Trigger to its preferred Chord, and is empty when unprovided.
 */
package fleet.compose.theme

import androidx.compose.runtime.compositionLocalOf
import elnovia.model.Trigger
import elnovia.ui.events.Chord

val LocalTriggerToPreferredChord = compositionLocalOf<Map<Trigger, Chord>> { emptyMap() }
