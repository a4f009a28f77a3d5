/*
 * Negates a boolean, so applying it to a flag toggles that flag.
 */
package elnovia.ui.core


internal object VsyncInvert : (Boolean) -> Boolean {
  override operator fun invoke(it: Boolean): Boolean = !it
}
