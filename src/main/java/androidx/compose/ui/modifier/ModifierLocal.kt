package androidx.compose.ui.modifier

import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.compositionLocalOf

/** A value that modifiers provide to the modifiers and content inside them; read with `getCurrent`. */
fun <T> modifierLocalOf(defaultFactory: () -> T): ProvidableCompositionLocal<T> = compositionLocalOf(defaultFactory)
