package fleet.compose.theme

import androidx.compose.runtime.CompositionLocal
import androidx.compose.runtime.staticCompositionLocalOf

/**
 * Customizes the rendering API for the application.
 *
 * This allows you to override the rendering API for the application. If you do not set this, the
 * default rendering API will be used.
 */
val LocalPreferredRenderingApi: CompositionLocal<String?> = staticCompositionLocalOf { null }
