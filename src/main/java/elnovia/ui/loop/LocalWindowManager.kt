package elnovia.ui.loop

import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.staticCompositionLocalOf
import elnovia.windowManagement.api.WindowManager

/** The window manager of the current window. */
val LocalWindowManager: ProvidableCompositionLocal<WindowManager> = staticCompositionLocalOf(LocalWindowManagerDefault)

@get:JvmName("getLocalWindowManagerLowercase")
val localWindowManager: ProvidableCompositionLocal<WindowManager> get() = LocalWindowManager
