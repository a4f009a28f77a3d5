/*
 * Suspends for debounceDelayMs milliseconds, then returns the given cursor unchanged; cancellation
 * during the delay throws instead.
 */
package elnovia.ui.components.list

import kotlinx.coroutines.delay
import elnovia.ui.core.OffshoreContext

suspend fun OffshoreContext.debouncedCursor(debounceDelayMs: Long, currentCursor: ListItem?): ListItem? {
  delay(debounceDelayMs)
  return currentCursor
}
