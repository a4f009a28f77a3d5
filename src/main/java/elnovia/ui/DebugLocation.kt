/*
 * Lets code in elnovia.ui name elnovia.DebugLocation without importing it.
 */
package elnovia.ui

typealias DebugLocation = elnovia.DebugLocation
