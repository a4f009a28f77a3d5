/*
 * Makes elnovia's DebugLocation available under the elnovia.ui.core package.
 */
package elnovia.ui.core

typealias DebugLocation = elnovia.DebugLocation
