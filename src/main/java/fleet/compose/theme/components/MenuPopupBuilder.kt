/*
 * Installs a right-mouse handler around the menu host content. Each press stores a new menu state
 * that does not depend on the previous value, and passes Propagate.STOP for that press.
 */
package fleet.compose.theme.components

import androidx.compose.ui.unit.Density
import elnovia.ElnoviaContext
import elnovia.StateCell
import elnovia.model.Propagate
import elnovia.ui.components.withRightMouseInput

// Opens the context menu at the right-click position and hosts the menu content.
internal class MenuPopupBuilder(
  private val menuState: StateCell<MenuState?>,
  private val density: Density,
  private val menuHostBuilder: ElnoviaContext.() -> Unit,
) : (ElnoviaContext) -> Unit {
  override fun invoke(context: ElnoviaContext) {
    context.withRightMouseInput(
      handler = { press ->
        menuState.update {
          // The origin is the press position, converted from pixels to dp with the supplied
          // density.
          MenuState(
            MenuOrigin.MouseClickPoint(with(density) { press.position.toDpOffset() }),
            actionContext,
          )
        }
      },
      propagate = Propagate.STOP,
    ) {
      menuHostBuilder()
    }
  }
}
