package fleet.compose.theme.components

import elnovia.ClosureContext

// The menu counts as shown while a menu state is present.
internal object ShownLens : (ClosureContext, MenuState?) -> Boolean {
  override fun invoke(context: ClosureContext, `value`: MenuState?): Boolean = value != null
}
