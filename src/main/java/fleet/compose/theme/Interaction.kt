package fleet.compose.theme

import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.noriaCollectIsHoveredAsState
import androidx.compose.runtime.State
import androidx.compose.runtime.compositionLocalOf
import androidx.compose.ui.graphics.Color
import elnovia.impl.Runtime

/** How a control is being interacted with, which picks its colours. */
sealed class InteractionState {
  abstract val isFocused: Boolean

  data object Disabled : InteractionState() {
    override val isFocused: Boolean get() = false
  }

  data class Idle(override val isFocused: Boolean = false) : InteractionState()
  data class Hovered(override val isFocused: Boolean = false) : InteractionState()
  data class Pressed(override val isFocused: Boolean = false) : InteractionState()
}

/** The colour controls give the content they hold, such as a checkbox or switch label. */
val LocalContentColor = compositionLocalOf { Color.Black }

/** The interaction state of this source's control: disabled, else hovered while the pointer is over it, else idle. */
fun MutableInteractionSource.collectInteractionStateAsState(enabled: Boolean): State<InteractionState> {
  val hovered = noriaCollectIsHoveredAsState(Runtime.requireContext())
  return object : State<InteractionState> {
    override val value: InteractionState
      get() = when {
        !enabled -> InteractionState.Disabled
        hovered.value -> InteractionState.Hovered()
        else -> InteractionState.Idle()
      }
  }
}
