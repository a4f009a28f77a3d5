/*
 * Keeps the state when shown becomes true and clears it to null otherwise.
 */
package fleet.compose.theme.components

internal object MenuStateIfShown : (MenuState?, Boolean) -> MenuState? {
  override fun invoke(`value`: MenuState?, newShown: Boolean): MenuState? {
    return if (newShown) value else null
  }
}
