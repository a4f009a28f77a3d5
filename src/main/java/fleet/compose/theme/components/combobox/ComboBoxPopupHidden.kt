/*
 * Private function object that always returns false when it is invoked.
 */
package fleet.compose.theme.components.combobox

private object ComboBoxPopupHidden: () -> Boolean by { false }
