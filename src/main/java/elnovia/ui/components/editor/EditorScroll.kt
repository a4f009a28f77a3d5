package elnovia.ui.components.editor

import andel.editor.EditorScrollCommand
import andel.editor.EditorScrollKind
import androidx.compose.ui.focus.FocusState
import androidx.compose.ui.unit.DpOffset
import elnovia.ElnoviaContext
import elnovia.StateCell
import elnovia._lambda
import elnovia.ui.core.ScrollKind
import fleet.compose.theme.components.ScrollTarget

/** Where the caret at [offset] stands in the editor, the text's start if the viewport does not show it. */
internal fun offsetToXY(
  cx: ElnoviaContext, offset: Long, focusState: FocusState, editorData: EditorData, viewport: EditorViewport,
  monospacedFontMetrics: MonospacedFontMetrics, editorWidth: Float,
): DpOffset = viewport.offsetToPoint(offset) ?: DpOffset(viewport.textLeft, viewport.lineHeight * 0)

private fun EditorScrollKind.scrollKind() = when (this) {
  EditorScrollKind.None -> ScrollKind.None
  EditorScrollKind.Visible -> ScrollKind.Visible
}

internal fun xKind(command: EditorScrollCommand, metrics: MonospacedFontMetrics): ScrollKind = command.kind.scrollKind()

internal fun yKind(command: EditorScrollCommand, metrics: MonospacedFontMetrics): ScrollKind = command.kind.scrollKind()

/**
 * Brings the range of the editor's newest scroll command into view in the scroll container around [scrollTarget],
 * while the editor has the focus; a command that comes while it has not is only marked as seen.
 */
internal fun ElnoviaContext.editorScrollCommandHandler(
  focusState: FocusState?,
  editorData: EditorData,
  lastScrollCommandTimestamp: StateCell<Long>,
  scrollTarget: ScrollTarget,
  monospacedFontMetrics: MonospacedFontMetrics,
  width: Float,
  viewport: EditorViewport,
) {
  val command = editorData.scrollCommand ?: return
  if (focusState?.isFocused == true) {
    _lambda(ScrollCommandAction(command, lastScrollCommandTimestamp, focusState, editorData, viewport, monospacedFontMetrics, width, scrollTarget))
  } else {
    lastScrollCommandTimestamp.update(ClampScrollTimestampFunction(command))
  }
}
