/*
 * A composition local for TextMatching; reading it without a provider throws an error.
 */
package fleet.compose.theme.text

import androidx.compose.runtime.compositionLocalOf

val LocalTextMatching = compositionLocalOf<TextMatching> { error("LocalTextMatching is not provided") }
