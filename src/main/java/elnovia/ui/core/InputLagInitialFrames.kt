package elnovia.ui.core

import kotlin.jvm.internal.Lambda

/**
 * Starting count is 1, which the column labels as "1 frame ago".
 */
internal object InputLagInitialFrames : Lambda<Int>(0), () -> Int {
  override operator fun invoke(): Int = 1
}
