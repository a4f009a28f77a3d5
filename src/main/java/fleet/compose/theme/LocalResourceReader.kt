/*
 * Supplies the ResourceReader. Reading it without a provider throws through error.
 */
package fleet.compose.theme

import androidx.compose.runtime.staticCompositionLocalOf
import elnovia.ui.ResourceReader

val LocalResourceReader = staticCompositionLocalOf<ResourceReader> {
  error("LocalResourceReader is not provided")
}
