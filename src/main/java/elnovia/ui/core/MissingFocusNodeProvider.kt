/*
 * Fallback provider that throws an IllegalStateException whenever a focus node is requested.
 */
package elnovia.ui.core

internal val MissingFocusNodeProvider: () -> FocusNode = { error("focus node is not provided") }
