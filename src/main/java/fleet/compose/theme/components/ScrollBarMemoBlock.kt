package fleet.compose.theme.components

import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.DpOffset
import kotlinx.coroutines.delay
import elnovia.ElnoviaContext
import elnovia.StateCell
import elnovia.ui.core.ScrollState

private class ScrollBarMemoBlock(
    private val length: (DpOffset) -> Dp,
    private val scrollState: StateCell<ScrollState>,
    private val scrolling: StateCell<ScrollBarState>,
    private val options: ScrollBarOptions
) : (ElnoviaContext) -> Unit {
    override fun invoke(c: ElnoviaContext) {
        val position = length(c.read(scrollState).position)

        c.scope {

            c.skipFirstRenderInvocation {
                LaunchedEffect(position) {
                    moveScrolling(scrolling)
                }
            }

        }
        if (options.visibility.firstRender) {
            c.scope {
                LaunchedEffect(Unit) {
                    moveScrolling(scrolling)
                }
            }
        }
    }

}

// Marks the bar as moving, then back to idle after a short delay.
private suspend fun moveScrolling(scrolling: StateCell<ScrollBarState>) {
    scrolling.update { ScrollBarState.Moving }
    delay(750)
    scrolling.update { ScrollBarState.Idle }
}

/** Marks the bar as moving for a while after each change of the position along its axis. */
internal fun ScrollBarMemo(
  length: (DpOffset) -> Dp, scrollState: StateCell<ScrollState>, scrolling: StateCell<ScrollBarState>, options: ScrollBarOptions,
): (ElnoviaContext) -> Unit = ScrollBarMemoBlock(length, scrollState, scrolling, options)
