package androidx.compose.runtime.snapshots

import elnovia.impl.Runtime

object Snapshot {
  /** Runs [block] without recording the cells and states it reads as dependencies. */
  fun <T> withoutReadObservation(block: () -> T): T = Runtime.reading(null, block)
}
