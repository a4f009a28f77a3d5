package fleet.compose.theme.components.modifiers

import elnovia.DebugLocation

/** Where a view was allocated: the location that modifiers' [elnovia.ui.ElnoviaModifier.wrap] receives. */
object ViewAllocationEvent {
  typealias Location = DebugLocation
}
