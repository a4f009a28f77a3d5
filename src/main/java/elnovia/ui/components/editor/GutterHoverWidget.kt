/*
 * Tracks which gutter line the pointer is over. Each widget supplies a per-line modifier and an
 * icon key. `hoverUpdater` writes a shared (line, hovered) pair and an optional cell that flips on
 * each enter and resets on exit.
 */
package elnovia.ui.components.editor

import androidx.compose.ui.Modifier
import androidx.compose.ui.input.pointer.PointerEventType
import androidx.compose.ui.input.pointer.areAnyPressed
import androidx.compose.ui.input.pointer.onPointerEvent
import fleet.compose.theme.ActionContextCollector
import elnovia.StateCell
import elnovia.model.ThemeKey

interface GutterHoverWidget {
  fun Modifier.modifier(lineNumber: Long, actionContextCollector: ActionContextCollector): Modifier
  val hoverWidgetIcon: ThemeKey<String>

  fun Modifier.hoverUpdater(
    lineNumber: Long,
    hoveredLineState: StateCell<Pair<Long?, Boolean>>,
    isFirstHovered: StateCell<Boolean>? = null,
  ) = onPointerEvent(PointerEventType.Enter) {
    // Entering with a button held, as during a drag, does not count as hovering.
    if (!it.buttons.areAnyPressed) {
      hoveredLineState.update { lineNumber to true }
      isFirstHovered?.update { !it }
    }
  }.onPointerEvent(PointerEventType.Exit) {
    // Only clear the hover flag if this line is still the hovered one
    hoveredLineState.update { currentLineNumber ->
      if (currentLineNumber.first == lineNumber) lineNumber to false else currentLineNumber
    }
    // Exit always resets the first-hover flag, whichever line it belongs to.
    isFirstHovered?.update { false }
  }
}
