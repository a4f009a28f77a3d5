package elnovia.ui.core

import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.staticCompositionLocalOf
import elnovia.windowManagement.api.Window

/** The current window. */
val LocalWindow: ProvidableCompositionLocal<Window> = staticCompositionLocalOf { error("LocalWindow is not provided") }

@get:JvmName("getLocalWindowLowercase")
val localWindow: ProvidableCompositionLocal<Window> get() = LocalWindow
