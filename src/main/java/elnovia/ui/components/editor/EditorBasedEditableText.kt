/*
 * Exposes an editor's document to accessibility tooling as editable text. Accessibility commands
 * arrive through execute, which hands them to a command executor. Its handlers turn each request
 * into document operations, run inside editorModel.mutate and wrapped in an EDIT command. Property
 * reads, writes and subscriptions are forwarded to a property holder that is set up with no
 * properties. editorData, viewport and parentBounds are held as data-class fields alongside the
 * model.
 */
package elnovia.ui.components.editor

import andel.editor.EditorCommandType
import andel.editor.deleteRanges
import andel.operation.Operation
import andel.text.TextRange
import elnovia.windowManagement.api.CommandExecutor
import elnovia.windowManagement.api.PropertyHolder
import elnovia.windowManagement.api.PropertyKey
import elnovia.windowManagement.extensions.AccessibilityNodeCapabilities
import elnovia.windowManagement.extensions.FleetUtilCommandExecutor
import elnovia.windowManagement.extensions.FleetUtilPropertyHolder
import elnovia.windowManagement.extensions.implement
import org.jetbrains.skia.Rect

internal data class EditorBasedEditableText(
  val editorData: EditorData,
  val editorModel: EditorModel,
  val viewport: EditorViewport,
  val parentBounds: Rect,
) : AccessibilityNodeCapabilities.EditableText {
  /**
   * Built with an empty configuration block, so no property is registered on it here.
   */
  private val propertyHolder = FleetUtilPropertyHolder<AccessibilityNodeCapabilities.EditableText> {}

  /**
   * Maps each accessibility command type to a handler, and execute dispatches to it. Each handler
   * runs all of its edits inside one EDIT command, so a multi-step change such as a replace
   * happens within a single command.
   */
  private val commandExecutor = FleetUtilCommandExecutor<AccessibilityNodeCapabilities.EditableText> {
    implement(AccessibilityNodeCapabilities.EditableText.SetText) { text: String ->
      editorModel.mutate {
        command(EditorCommandType.EDIT) {
          // clear the whole document, then insert the new text at the start
          document.deleteRanges(listOf(TextRange(0, document.text.charsCount())))
          // After the delete, charsCount() is 0, so the insert is built against an empty document.
          // For example, "abc" becomes "xyz" by removing TextRange(0, 3) and then inserting "xyz"
          // at offset 0.
          document.edit(Operation.insertAt(0, text, document.text.charsCount()))
        }
      }
    }

    implement(AccessibilityNodeCapabilities.EditableText.InsertTextAtOffset) { (offset, text) ->
      editorModel.mutate {
        command(EditorCommandType.EDIT) {
          // The offset comes from the destructured pair, and the operation is given the document
          // length at the moment of the edit.
          document.edit(Operation.insertAt(offset, text, document.text.charsCount()))
        }
      }
    }

    implement(AccessibilityNodeCapabilities.EditableText.Delete) { range: LongRange ->
      editorModel.mutate {
        command(EditorCommandType.EDIT) {
          val deletionRange = range
          // The characters from range.first up to range.last are read from the document so the
          // delete operation carries the text it removes. For the range 2..5, this reads
          // charSequence(2, 5).
          val deletionText = document.text.charSequence(deletionRange.first, deletionRange.last).toString()

          document.edit(Operation.deleteAt(deletionRange.first, deletionText, document.text.charsCount()))
        }
      }
    }

    implement(AccessibilityNodeCapabilities.EditableText.Cut) { range: LongRange ->
      TODO("Not yet implemented")
    }

    implement(AccessibilityNodeCapabilities.EditableText.Paste) { textOffset ->
      TODO("Not yet implemented")
    }

    implement(AccessibilityNodeCapabilities.EditableText.ReplaceText) { (range, replacement) ->
      editorModel.mutate {
        command(EditorCommandType.EDIT) {
          val deletionRange = range
          val deletionText = document.text.charSequence(deletionRange.first, deletionRange.last).toString()

          document.edit(Operation.deleteAt(deletionRange.first, deletionText, document.text.charsCount()))
          // The length is read again after the delete, so it reflects the shorter document.
          // Deleting 3 characters from a 10-character document makes this insert see 7, and the
          // replacement lands at the same start offset.
          document.edit(Operation.insertAt(deletionRange.first, replacement, document.text.charsCount()))
        }
      }
    }

    implement(AccessibilityNodeCapabilities.EditableText.SelectRange) { range: LongRange ->
      TODO("Not yet implemented")
    }

  }

  override fun setText(text: String) {
    TODO("Not yet implemented")
  }

  override fun insertTextAtOffset(offsetToText: Pair<Long, String>) {
    TODO("Not yet implemented")
  }

  override fun delete(offsetRange: LongRange) {
    TODO("Not yet implemented")
  }

  override fun cut(offsetRange: LongRange) {
    TODO("Not yet implemented")
  }

  override fun paste(textOffset: Long) {
    TODO("Not yet implemented")
  }

  override fun replaceText(offsetRangeToText: Pair<LongRange, String>) {
    TODO("Not yet implemented")
  }

  override fun selectRange(offsetRange: LongRange) {
    TODO("Not yet implemented")
  }

  /**
   * Returns whatever the property holder gives, a current value paired with a subscription or
   * null, without adding any logic of its own.
   */
  override fun <ValueType> subscribeToProperty(propertyKey: PropertyKey<ValueType, AccessibilityNodeCapabilities.EditableText>, handleUpdatedValue: (ValueType) -> Unit): Pair<ValueType, PropertyHolder.Subscription>? = propertyHolder.subscribeToProperty(propertyKey, handleUpdatedValue)

  override fun <ValueType> get(propertyKey: PropertyKey<ValueType, AccessibilityNodeCapabilities.EditableText>): ValueType? = propertyHolder.get(propertyKey)

  override fun <ValueType : Any> set(propertyKey: PropertyHolder.WritablePropertyKey<ValueType, AccessibilityNodeCapabilities.EditableText>, value: ValueType): Result<Unit> = propertyHolder.set(propertyKey, value)

  /**
   * This is the only path from an accessibility command to the handlers above. The Result comes
   * back from the command executor unchanged.
   */
  override fun <ParameterType, ReturnType> execute(command: CommandExecutor.Command<ParameterType, ReturnType, AccessibilityNodeCapabilities.EditableText>, argument: ParameterType): Result<ReturnType> = commandExecutor.execute(command, argument)
}
