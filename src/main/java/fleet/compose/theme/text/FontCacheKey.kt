package fleet.compose.theme.text

import androidx.compose.ui.text.FontRasterizationSettings
import org.jetbrains.skia.Font

/** One font of [FontCache]: the size in pixels. */
data class FontCacheKey(
  val family: String,
  val size: Float,
  val weight: Int,
  val italic: Boolean,
  val rasterSettings: FontRasterizationSettings,
)

/** skia names the flag isSubpixel. */
internal var Font.subpixel: Boolean
  get() = isSubpixel
  set(value) { isSubpixel = value }
