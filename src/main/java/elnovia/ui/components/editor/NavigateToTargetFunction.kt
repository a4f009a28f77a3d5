/*
 * Puts a single caret at a captured offset after rebasing that offset onto the current document.
 * It runs as a navigation command and then records a history place. If rebasing gives null,
 * nothing changes and no history place is added.
 */
package elnovia.ui.components.editor

import andel.CapturedOffset
import andel.rebaseOrNull
import andel.editor.EditorCommandType
import andel.editor.MutableEditor

internal class NavigateToTargetFunction(val targetOffset: CapturedOffset) : (MutableEditor) -> Unit {
  override fun invoke(mutate: MutableEditor) {
    val rebasedOffset = targetOffset.rebaseOrNull(mutate.document)
    if (rebasedOffset != null) {
      mutate.command(EditorCommandType.NAVIGATION) { SetCaretsAtOffsetFunction(mutate, rebasedOffset).invoke(this) }
      mutate.addHistoryPlace()
    }
  }
}
