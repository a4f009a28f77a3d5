/*
 * Constant predicate that returns false for every Boolean input.
 */
package elnovia.ui.components

internal object CloseablePopupFalse : (Boolean) -> Boolean by { false }
