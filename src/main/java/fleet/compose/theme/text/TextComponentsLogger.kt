/*
 * Declares a private logger that is created lazily on first access.
 */
package fleet.compose.theme.text

import fleet.util.logging.KLoggers

private val logger by lazy { KLoggers.logger() }
