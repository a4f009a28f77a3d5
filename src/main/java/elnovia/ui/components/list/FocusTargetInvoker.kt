/*
 * Runs the given content lambda with the given FocusTargetScope as its only argument and does
 * nothing else.
 */
package elnovia.ui.components.list

import elnovia.ui.components.FocusTargetScope

internal object FocusTargetInvoker : (FocusTargetScope, (FocusTargetScope) -> Unit) -> Unit {
  override fun invoke(scope: FocusTargetScope, content: (FocusTargetScope) -> Unit) {
    content(scope)
  }
}
