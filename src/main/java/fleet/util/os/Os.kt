/*
 * Tells macOS apart by a case-sensitive os.name prefix.
 */
package fleet.util.os

object Os {
  fun isMac(): Boolean = System.getProperty("os.name").startsWith("Mac")
}
