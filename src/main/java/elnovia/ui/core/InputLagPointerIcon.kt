package elnovia.ui.core

import androidx.compose.ui.input.pointer.PointerIcon
import kotlin.jvm.internal.Lambda

/**
 * Always returns PointerIcon.Crosshair and holds no state, so one shared object is enough.
 */
internal object InputLagPointerIcon : Lambda<PointerIcon>(0), () -> PointerIcon {
  override operator fun invoke(): PointerIcon = PointerIcon.Crosshair
}
