/*
 * Returns a KLogger obtained from KLoggers for the ListState class on each call.
 */
package elnovia.ui.components.list

import fleet.util.logging.KLogger
import fleet.util.logging.KLoggers

object ListStateLogger : () -> KLogger {
  override fun invoke(): KLogger = KLoggers.logger(ListState::class)
}
