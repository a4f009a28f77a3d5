/*
 * Chooses font rasterization settings for the running system by matching the os.name property
 * against prefixes; every branch keeps subpixel positioning on and forced auto-hinting off.
 */
package fleet.compose.theme.text

import androidx.compose.ui.text.FontRasterizationSettings
import org.jetbrains.skia.FontEdging
import org.jetbrains.skia.FontHinting

object FontRasterSettingsFleetDefaults {
  /** Each system's usual text rendering: no hinting on macOS, subpixel on Windows, slight hinting on Linux. */
  fun defaultForCurrentPlatform(): FontRasterizationSettings {
    // Lowercased so the prefix checks ignore case; a name matching neither prefix falls to the
    // slight-hinting branch.
    val os = System.getProperty("os.name").lowercase()
    return when {
      os.startsWith("mac") -> FontRasterizationSettings(FontEdging.ANTI_ALIAS, FontHinting.NONE, subpixel = true, autoHintingForced = false)
      os.startsWith("windows") -> FontRasterizationSettings(FontEdging.SUBPIXEL_ANTI_ALIAS, FontHinting.NORMAL, subpixel = true, autoHintingForced = false)
      else -> FontRasterizationSettings(FontEdging.ANTI_ALIAS, FontHinting.SLIGHT, subpixel = true, autoHintingForced = false)
    }
  }
}
