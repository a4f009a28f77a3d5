/*
 * Checks the property holder and command executor that are built from implement blocks. Values
 * come from getters, writes go through setters and reach subscribers until they cancel, and a
 * command handler's outcome comes back as a Result.
 */
package elnovia.windowManagement

import elnovia.windowManagement.api.CommandExecutor.Command
import elnovia.windowManagement.api.PropertyHolder.WritablePropertyKey
import elnovia.windowManagement.api.PropertyKey
import elnovia.windowManagement.extensions.FleetUtilCommandExecutor
import elnovia.windowManagement.extensions.FleetUtilPropertyHolder
import elnovia.windowManagement.extensions.implement
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertNull
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test

class CapabilitiesTest {
  private val size = WritablePropertyKey<Int, Any>("size")
  /**
   * A read-only key that no holder here implements, used for the null cases.
   */
  private val name = PropertyKey<String, Any>("name")

  @Test
  fun `properties are read from their getters, written through their setters and pushed to subscribers`() {
    var value = 1
    val holder = FleetUtilPropertyHolder<Any> { implement(size, { value }) { value = it } }
    val updates = mutableListOf<Int>()
    // The pair holds the current value and a subscription. The !! holds because size is
    // implemented; an unimplemented key gives null, as name does below.
    val (initial, subscription) = holder.subscribeToProperty(size) { updates += it }!!
    assertEquals(1, initial)
    assertTrue(holder.set(size, 2).isSuccess)
    subscription.cancel()
    holder.set(size, 3)
    assertEquals(3, holder[size])
    // Only 2 was pushed, because 3 was set after cancel.
    assertEquals(listOf(2), updates)
    assertNull(holder[name])
    assertNull(holder.subscribeToProperty(name) {})
    // A writable key implemented with only a getter still refuses a set.
    assertTrue(FleetUtilPropertyHolder<Any> { implement(size) { 4 } }.set(size, 5).isFailure)
  }

  @Test
  fun `a command runs its handler, and a missing or throwing handler is a failure`() {
    val double = Command<Int, Int, Any>("double")
    val fail = Command<Unit, Unit, Any>("fail")
    val executor = FleetUtilCommandExecutor<Any> {
      implement(double) { it * 2 }
      implement(fail) { error("no") }
    }
    assertEquals(Result.success(6), executor.execute(double, 3))
    assertEquals("no", executor.execute(fail, Unit).exceptionOrNull()?.message)
    // A command with no handler in this executor yields a failure, not a thrown exception.
    assertTrue(executor.execute(Command<Unit, Unit, Any>("other"), Unit).isFailure)
  }
}
