/*
 * The three states a toggleable control can report; Indeterminate is neither On nor Off.
 */
package androidx.compose.ui.state

enum class ToggleableState { On, Off, Indeterminate }
