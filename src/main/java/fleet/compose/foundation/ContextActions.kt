package fleet.compose.foundation

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

import elnovia.ElnoviaContext
import elnovia.OptOutFromScopes
import elnovia.model.Action
import elnovia.model.CommonDataKeys
import elnovia.ui.DebugLocation
import elnovia.ui.ElnoviaModifier

/**
 * A modifier that provides action context for all descendants of the containing component.
 *
 * @param actions the list of actions to provide
 */
public fun Modifier.overrideContextActions(
  actions: List<Action>,
): Modifier = this then ContextActionsModifier(
  actions = actions,
  overrideActions = true
)


/**
 * A modifier that provides action context for all descendants of the containing component.
 *
 * @param actions the array of actions to provide
 */
public fun Modifier.overrideContextActions(
  vararg actions: Action,
): Modifier = this then ContextActionsModifier(
  actions = actions.toList(),
  overrideActions = true
)


/**
 * A modifier that provides action context for the containing component.
 *
 * If this provider is applied to a composable that provides actions by itself, it will be adding the provided actions
 * to the ones that were already provided.
 *
 * @param actions the list of actions to provide
 */
public fun Modifier.contextActions(
  actions: List<Action>,
): Modifier = this then ContextActionsModifier(
  actions = actions,
  overrideActions = false
)


/**
 * A modifier that provides action context for the containing component.
 *
 * If this provider is applied to a composable that provides actions by itself, it will be adding the provided actions
 * to the ones that were already provided.
 *
 * @param actions the array of actions to provide
 */
public fun Modifier.contextActions(
  vararg actions: Action,
): Modifier = this then ContextActionsModifier(
  actions = actions.toList(),
  overrideActions = false
)


/**
 * A composable component that provides a list of actions to the environment.
 */
@Composable
private fun ElnoviaContext.contextActions(actions: List<Action>) {
  focusData {
    for (action in actions) {
      // Each action is put under the same key one by one, so several actions can coexist; an empty
      // list puts nothing.
      put(CommonDataKeys.contextActions, action)
    }
  }
}

/**
 * Modifier class providing overriding or non-overriding, depending on [overrideActions] parameter.
 *
 * @param actions the list of actions
 * @param overrideActions inner actions should override outer ones, otherwise actions defined here
 * override only outer context, some inner actions can be overridden if context propagation allows so
 */
private data class ContextActionsModifier(
  val actions: List<Action>,
  private val overrideActions: Boolean,
): ElnoviaModifier {
  override fun wrap(
    content: @Composable ElnoviaContext.() -> Unit,
    debugLocation: DebugLocation,
  ): @Composable ElnoviaContext.() -> Unit = @OptOutFromScopes {
    // Order sets precedence: emitting after content lets these actions override inner ones, while
    // emitting first lets inner actions override these.
    if (overrideActions) {
      content()
      contextActions(actions)
    }
    else {
      contextActions(actions)
      content()
    }
  }
}
