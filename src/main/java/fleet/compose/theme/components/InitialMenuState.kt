/*
 * Supplies null as the initial menu state, so no menu shows.
 */
package fleet.compose.theme.components

internal object InitialMenuState : () -> MenuState? {
  override fun invoke(): MenuState? = null
}
