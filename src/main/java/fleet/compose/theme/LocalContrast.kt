/*
 * Supplies a Float contrast value down the composition, defaulting to 1 when unprovided.
 */
package fleet.compose.theme

import androidx.compose.runtime.compositionLocalOf

val LocalContrast = compositionLocalOf<Float> { 1f }
