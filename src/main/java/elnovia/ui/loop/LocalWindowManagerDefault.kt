/*
 * Default for the window manager local; calling it throws IllegalStateException, so a window
 * manager must be provided.
 */
package elnovia.ui.loop

import elnovia.windowManagement.api.WindowManager

internal object LocalWindowManagerDefault : () -> WindowManager {
    override fun invoke(): WindowManager =
        error("LocalWindowManager is not provided")
}
