package elnovia.ui.core

import kotlin.jvm.internal.Lambda

/**
 * Starting state is false; VsyncInvert flips it.
 */
internal object VsyncNotAnimating : Lambda<Boolean>(0), () -> Boolean {
  override operator fun invoke(): Boolean = false
}
