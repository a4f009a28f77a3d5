/*
 * Update function that returns false for any current value; ClosePopupAction uses it to hide
 * popups.
 */
package elnovia.ui.components

internal object SetShownFalse : (Boolean) -> Boolean by { false }
