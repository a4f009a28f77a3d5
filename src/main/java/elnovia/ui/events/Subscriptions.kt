/*
 * Connects composed code to the window manager's event registry: one lambda is registered per
 * registry and forwards each event to the handler from the latest render, so a changed handler
 * needs no new registration.
 */
package elnovia.ui.events

import elnovia.ElnoviaContext
import elnovia.onDestroy
import elnovia.remember
import elnovia.ui.core.localWindow
import elnovia.ui.loop.LocalEventHandlerRegistry
import elnovia.windowManagement.api.Event
import elnovia.windowManagement.api.EventHandlerResult
import elnovia.windowManagement.api.letIfIs
import elnovia.windowManagement.extensions.WindowEvent
import elnovia.windowManagement.extensions.windowId

/** Subscribes [handler] to all window-manager events while this call is composed. */
fun ElnoviaContext.subscription(handler: (Event<*>) -> EventHandlerResult) {
  val registry = getCurrent(LocalEventHandlerRegistry)
  val current = remember { arrayOf(handler) }
  // Overwritten on every render, so the registered lambda always calls the newest handler.
  current[0] = handler
  val registered = remember(registry) { { e: Event<*> -> current[0](e) }.also(registry::register) }
  onDestroy { registry.unregister(registered) }
}

/** Like [subscription], for the events of the current window only. */
fun ElnoviaContext.windowSubscription(handler: (Event<*>) -> EventHandlerResult) {
  val windowId = getCurrent(localWindow).windowId
  // Events from other windows, and non-window events, answer Unhandled.
  subscription { e ->
    e.letIfIs(WindowEvent) { if (it.windowId == windowId) handler(e) else null } ?: EventHandlerResult.Unhandled
  }
}
