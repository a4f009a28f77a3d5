/*
 * Ignores the previous state and always returns a new MenuState with Automatic origin and the
 * captured action context.
 */
package fleet.compose.theme.components

import elnovia.model.ActionContext

internal class WithMenuBuilderState(val actionContext: ActionContext) :
  (MenuState?) -> MenuState {
  override fun invoke(state: MenuState?): MenuState {
    return MenuState(origin = MenuOrigin.Automatic, actionContext = actionContext)
  }
}
