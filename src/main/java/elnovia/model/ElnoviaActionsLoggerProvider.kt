package elnovia.model

import fleet.util.logging.KLogger
import fleet.util.logging.KLoggers

/**
 * Asks KLoggers for a logger on every call, naming it after ElnoviaActionsLogger rather than this
 * provider.
 */
internal object ElnoviaActionsLoggerProvider : () -> KLogger {
  override fun invoke(): KLogger {
    return KLoggers.logger(ElnoviaActionsLogger::class)
  }
}
