/*
 * Implementers supply addRequirement; required and optional wrap a key, register the requirement
 * and return it to the caller.
 */
package elnovia.model

interface RequirementsBuilder {
  fun addRequirement(requirement: Requirement<*>)

  fun <T> required(key: FocusDataKey<*, T>): Requirement<T> {
    return Requirement.Required(key).also(::addRequirement)
  }

  fun <T> optional(key: FocusDataKey<*, T>): Requirement<T> {
    return Requirement.Optional(key).also(::addRequirement)
  }
}
