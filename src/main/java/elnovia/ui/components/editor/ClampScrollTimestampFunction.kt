/*
 * Never lowers the stored timestamp: a current value of 9 with a command timestamp of 5 stays 9.
 */
package elnovia.ui.components.editor

import andel.editor.EditorScrollCommand
import kotlin.math.max

internal class ClampScrollTimestampFunction(val scrollCommand: EditorScrollCommand) : (Long) -> Long {
  override fun invoke(it: Long): Long {
    return max(it, scrollCommand.timestamp)
  }
}
