package elnovia.ui.core

import androidx.compose.ui.geometry.Offset
import kotlin.jvm.internal.Lambda

/**
 * Starting cursor value: no position is known yet, so null.
 */
internal object InputLagNoCursor : Lambda<Offset?>(0), () -> Offset? {
  override operator fun invoke(): Offset? = null
}
