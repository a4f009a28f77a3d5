/*
 * Supplies a Float scale down the composition, defaulting to 1 when unprovided.
 */
package fleet.compose.theme

import androidx.compose.runtime.compositionLocalOf

val LocalScale = compositionLocalOf<Float> { 1f }
