/*
 * Defines hover interactions and a source that broadcasts them through a shared flow. A collector
 * turns those interactions into a hovered state.
 */
package androidx.compose.foundation.interaction

import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import elnovia.ElnoviaContext
import elnovia.remember
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow

/** Something that happened to a component: hover, press. */
interface Interaction

interface HoverInteraction : Interaction {
  class Enter : HoverInteraction
  class Exit(val enter: Enter) : HoverInteraction
}

interface InteractionSource {
  val interactions: Flow<Interaction>
}

class MutableInteractionSource : InteractionSource {
  /**
   * The extra buffer lets tryEmit succeed while subscribers lag, up to 16 pending events; with no
   * subscriber, events are dropped.
   */
  override val interactions = MutableSharedFlow<Interaction>(extraBufferCapacity = 16)

  suspend fun emit(interaction: Interaction) = interactions.emit(interaction)

  fun tryEmit(interaction: Interaction): Boolean = interactions.tryEmit(interaction)
}

/** Whether the component of this source is hovered: an [HoverInteraction.Enter] without its Exit yet. */
fun InteractionSource.noriaCollectIsHoveredAsState(ctx: ElnoviaContext): State<Boolean> {
  val hovered = ctx.remember(this) { mutableStateOf(false) }
  ctx.LaunchedEffect(this) {
    // Each Enter counts until its own Exit arrives, so hovered stays true while any Enter is
    // unmatched. An Exit for an unknown Enter changes nothing.
    val entered = HashSet<HoverInteraction.Enter>()
    interactions.collect {
      when (it) {
        is HoverInteraction.Enter -> entered.add(it)
        is HoverInteraction.Exit -> entered.remove(it.enter)
      }
      hovered.value = entered.isNotEmpty()
    }
  }
  return hovered
}
