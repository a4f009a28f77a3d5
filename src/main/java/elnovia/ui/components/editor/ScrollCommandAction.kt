/*
 * Applies a pending editor scroll command when run with an ElnoviaContext. If the command is newer
 * than the stored timestamp, it converts the start and end offsets to points, builds a rectangle
 * around them and passes it to scrollTo with the per-axis kinds, animation flag and author fields.
 * The stored timestamp changes only in the callback handed to scrollTo, so the same command counts
 * as pending again on later runs until that callback is invoked.
 */
package elnovia.ui.components.editor

import andel.editor.EditorScrollCommand

import androidx.compose.ui.focus.FocusState
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.DpRect
import androidx.compose.ui.unit.dp

import fleet.compose.theme.components.ScrollTarget

import elnovia.ElnoviaContext
import elnovia.StateCell
import elnovia.readNonReactive
import elnovia.ui.core.scrollTo

internal class ScrollCommandAction(
  private val scrollCommand: EditorScrollCommand?,
  private val lastScrollCommandTimestamp: StateCell<Long>,
  private val focusState: FocusState,
  private val editorData: EditorData,
  private val viewport: EditorViewport,
  private val monospacedFontMetrics: MonospacedFontMetrics,
  private val editorWidth: Float,
  private val scrollTarget: ScrollTarget,
) : (ElnoviaContext) -> Unit {
  override fun invoke(cx: ElnoviaContext) {
    // Only handle commands newer than the last one that was applied
    if (scrollCommand != null && scrollCommand.timestamp > lastScrollCommandTimestamp.readNonReactive()) {
      // Example: start (100dp, 40dp), end (180dp, 40dp) and line height 20dp give a rectangle from
      // 92 to 188 across and 40 to 60 down, padded 8dp per side and one line tall.
      val startPoint = offsetToXY(cx, scrollCommand.startOffset, focusState, editorData, viewport, monospacedFontMetrics, editorWidth)
      val endPoint = offsetToXY(cx, scrollCommand.endOffset, focusState, editorData, viewport, monospacedFontMetrics, editorWidth)

      scrollTo(
        cx,
        scrollTarget,
        with(cx) { LocalDensity.current },
        DpRect(
          left = startPoint.x - 8.dp,
          top = startPoint.y,
          right = endPoint.x + 8.dp,
          bottom = endPoint.y + monospacedFontMetrics.effectiveLineHeight,
        ),
        xKind(scrollCommand, monospacedFontMetrics),
        yKind(scrollCommand, monospacedFontMetrics),
        scrollCommand.animate,
        scrollCommand.timestamp,
        scrollCommand.author,
        scrollCommand.expectedAuthor,
        { lastScrollCommandTimestamp.update { scrollCommand.timestamp } },
      )
    }
  }
}
