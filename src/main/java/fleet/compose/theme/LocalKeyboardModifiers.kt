/*
 * Shares keyboard modifiers as a State so that readers observe changes. Unprovided reads get a
 * state holding an empty modifier set.
 */
package fleet.compose.theme

import androidx.compose.runtime.State
import androidx.compose.runtime.compositionLocalOf
import androidx.compose.runtime.mutableStateOf
import elnovia.windowManagement.api.ModifiersState

val LocalKeyboardModifiers = compositionLocalOf<State<ModifiersState>> {
  mutableStateOf(ModifiersState(emptySet()))
}
