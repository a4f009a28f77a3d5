/*
 * Default for the event handler registry local; calling it throws IllegalStateException, so a
 * registry has to be provided.
 */
package elnovia.ui.loop

import elnovia.windowManagement.api.EventHandlerRegistry

internal object LocalEventHandlerRegistryDefault : () -> EventHandlerRegistry {
    override fun invoke(): EventHandlerRegistry =
        error("LocalEventHandlerRegistry is not provided")
}
