/*
 * Default for the window content drawer registry local; calling it throws IllegalStateException
 * instead of returning a registry.
 */
package elnovia.ui.loop

internal object LocalWindowContentDrawerRegistryDefault : () -> WindowContentDrawerRegistry {
    override fun invoke(): WindowContentDrawerRegistry =
        error("LocalWindowContentDrawerRegistry is not provided")
}
