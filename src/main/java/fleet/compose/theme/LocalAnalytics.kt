/*
 * The default factory throws, so reading LocalAnalytics with no Analytics provided fails during
 * composition. Provide NoopAnalytics when no tracking is needed.
 */
package fleet.compose.theme

import androidx.compose.runtime.CompositionLocal
import androidx.compose.runtime.compositionLocalOf

/** Manages analytics events for built-in Fleet components. */
val LocalAnalytics: CompositionLocal<Analytics> = compositionLocalOf {
  throw IllegalStateException("""No analytics implementation found in the Elnovia bindings. Please provide an implementation so that interactions with built-in components can be tracked. If you do not need analytics, you can provide NoopAnalytics""")
}
