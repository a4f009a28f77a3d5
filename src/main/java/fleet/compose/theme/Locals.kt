/*
 * Exposes lower-case aliases for the theme, scale, font rasterization, analytics and
 * resource-reader composition locals. Each getter returns the upper-case local object itself, so
 * both spellings provide and read one value. The JvmName annotations give these getters JVM names
 * apart from those of the upper-case properties.
 */
package fleet.compose.theme

import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.ui.text.FontRasterizationSettings
import elnovia.model.Theme
import elnovia.ui.ResourceReader

// The lower-case names callers use for the locals declared beside this file.

@get:JvmName("getLocalThemeLowercase")
val localTheme: ProvidableCompositionLocal<Theme> get() = LocalTheme

@get:JvmName("getLocalScaleLowercase")
val localScale: ProvidableCompositionLocal<Float> get() = LocalScale

@get:JvmName("getLocalFontRasterizationSettingsLowercase")
val localFontRasterizationSettings: ProvidableCompositionLocal<FontRasterizationSettings>
  get() = LocalFontRasterizationSettings

/**
 * The cast only retypes the local; its generic argument is not checked at run time.
 */
@get:JvmName("getLocalAnalyticsLowercase")
val localAnalytics: ProvidableCompositionLocal<Analytics>
  get() = LocalAnalytics as ProvidableCompositionLocal<Analytics>

@get:JvmName("getLocalResourceReaderLowercase")
val localResourceReader: ProvidableCompositionLocal<ResourceReader> get() = LocalResourceReader
