/*
 * Supplies the Theme. Unprovided reads get a Theme built from an empty persistent map.
 */
package fleet.compose.theme

import androidx.compose.runtime.compositionLocalOf
import kotlinx.collections.immutable.persistentHashMapOf
import elnovia.model.Theme

val LocalTheme = compositionLocalOf<Theme> {
  Theme(persistentHashMapOf())
}
