package fleet.util.logging

import java.util.logging.Level
import java.util.logging.Logger
import kotlin.reflect.KClass

/** A logger over java.util.logging; lazy messages are built only when their level is on. */
class KLogger(name: String) {
  private val logger = Logger.getLogger(name)

  fun error(t: Throwable?, message: String? = null) = logger.log(Level.SEVERE, message ?: t?.message, t)
  fun error(t: Throwable?, message: () -> Any?) = log(Level.SEVERE, t, message)
  fun error(message: String) = logger.severe(message)
  fun warn(message: String) = logger.warning(message)
  fun info(message: String) = logger.info(message)
  fun debug(message: () -> Any?) = log(Level.FINE, null, message)
  fun trace(message: () -> Any?) = log(Level.FINEST, null, message)

  private fun log(level: Level, t: Throwable?, message: () -> Any?) {
    if (logger.isLoggable(level)) logger.log(level, message().toString(), t)
  }
}

object KLoggers {
  fun logger(owner: KClass<*>): KLogger = KLogger(owner.java.name)
  fun logger(name: String): KLogger = KLogger(name)

  /** The logger named after the class that [block] is declared in. */
  fun logger(block: () -> Unit): KLogger = KLogger(loggerNameFromSource(block))

  /** The logger named after the caller's class. */
  fun logger(): KLogger = KLogger(StackWalker.getInstance().walk { frames ->
    frames.map { it.className }.filter { it != KLoggers::class.java.name }.findFirst().get().substringBefore('$')
  })
}

fun loggerNameFromSource(block: () -> Unit): String = block.javaClass.name.substringBefore('$')
