package fleet.compose.foundation

import elnovia.Bindings
import elnovia.ui.loop.tryToInvalidateCurrentFrame

/** Runs [redirect] before the next frame is drawn, once the disposed content is gone; true if it moved focus. */
internal fun Bindings.scheduleFocusRedirect(redirect: () -> Boolean) = tryToInvalidateCurrentFrame(redirect)
