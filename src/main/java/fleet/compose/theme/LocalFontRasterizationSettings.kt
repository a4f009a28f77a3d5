/*
 * A static composition local with no default: reading it where no provider is above throws
 * IllegalStateException through error.
 */
package fleet.compose.theme

import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.text.FontRasterizationSettings

val LocalFontRasterizationSettings: ProvidableCompositionLocal<FontRasterizationSettings> =
  staticCompositionLocalOf {
    error("Font rasterization settings is not configured for current context.")
  }
