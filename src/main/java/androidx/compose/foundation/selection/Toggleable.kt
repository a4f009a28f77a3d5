/*
 * Makes content toggle on a click, or on the Select trigger while it is focused. Both paths go
 * through one callback. toggleable reports the negation of the value given at this call, while
 * triStateToggleable calls onClick and leaves the next state to the caller. hoverable gets the
 * interaction source and the enabled flag; enabled also goes to the click handler and to the
 * action's presentation.
 */
package androidx.compose.foundation.selection

import androidx.compose.foundation.Indication
import androidx.compose.foundation.hoverable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.onClick
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.state.ToggleableState
import elnovia.model.Action
import elnovia.model.ActionId
import elnovia.model.ActionPresentation
import elnovia.model.CommonTrigger
import fleet.compose.foundation.overrideContextActions

/** A click on the content toggles [value]: [onValueChange] gets the new one. */
@Suppress("UNUSED_PARAMETER")
fun Modifier.toggleable(
  value: Boolean,
  interactionSource: MutableInteractionSource,
  indication: Indication?,
  enabled: Boolean = true,
  role: Role? = null,
  onValueChange: (Boolean) -> Unit,
): Modifier = hoverable(interactionSource, enabled).onClick(enabled) { onValueChange(!value) }.toggleAction(enabled) { onValueChange(!value) }

@Suppress("UNUSED_PARAMETER")
fun Modifier.triStateToggleable(
  state: ToggleableState,
  interactionSource: MutableInteractionSource,
  indication: Indication?,
  enabled: Boolean = true,
  role: Role? = null,
  onClick: () -> Unit,
): Modifier = hoverable(interactionSource, enabled).onClick(enabled, onClick).toggleAction(enabled, onClick)

/**
 * One id shared by every toggleable; each modifier call sets its own action with it through
 * overrideContextActions.
 */
private val ToggleActionId = ActionId("toggleable.toggle")

/** Select (Space, as buttons bind it) on the focused content toggles it too. */
private fun Modifier.toggleAction(enabled: Boolean, toggle: () -> Unit): Modifier =
  overrideContextActions(Action(ToggleActionId, ActionPresentation("Toggle", enabled), setOf(CommonTrigger.Select)) { toggle() })
