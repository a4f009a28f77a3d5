package elnovia.ui.core

import kotlin.jvm.internal.Lambda

/**
 * Flips a Boolean state, so applying it twice restores the original value.
 */
internal object VsyncInvert : Lambda<Boolean>(1), (Boolean) -> Boolean {
  override operator fun invoke(it: Boolean): Boolean = !it
}
