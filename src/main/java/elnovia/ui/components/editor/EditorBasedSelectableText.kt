/*
 * Exposes an editor's text, primary caret and selection as a SelectableText accessibility
 * capability. Property reads and subscriptions go through propertyHolder, which maps each
 * registered property key to the matching getter, while commands go through commandExecutor, which
 * maps each command key to the method of the same name. Every getter reads editorData again on
 * each access, so callers see the editor's current state rather than a snapshot taken at
 * construction.
 */
package elnovia.ui.components.editor

import elnovia.windowManagement.api.CommandExecutor
import elnovia.windowManagement.api.Point
import elnovia.windowManagement.api.PropertyHolder
import elnovia.windowManagement.api.PropertyKey
import elnovia.windowManagement.api.TextSegmentGranularity
import elnovia.windowManagement.extensions.AccessibilityNodeCapabilities.SelectableText
import elnovia.windowManagement.extensions.FleetUtilCommandExecutor
import elnovia.windowManagement.extensions.FleetUtilPropertyHolder
import elnovia.windowManagement.extensions.implement
import org.jetbrains.skia.Rect

internal data class EditorBasedSelectableText(
  val editorData : EditorData,
  val editorModel: EditorModel,
  val viewport: EditorViewport,
  val parentBounds: Rect,
): SelectableText {

  /**
   * The character count is widened to Long because the interface measures offsets as Long.
   */
  override val textLength : Long get() =
    editorData.text.charsCount().toLong()

  override val caretPosition : Long get() =
    editorData.mainCaret.primaryCaret.offset.toLong()

  /**
   * Built with the closed range operator from the primary caret's selection, so a selection with
   * start 5 and end 5 yields 5..5.
   */
  override val selectionRange : LongRange get() =
    editorData.mainCaret.primaryCaret.selection.let { it.start..it.end }

  override val selectedText: String get() {
    val selection = editorData.mainCaret.primaryCaret.selection
    return editorData.text.charSequence(selection.start, selection.end).toString()
  }

  /**
   * The range's first and last values become the two bounds passed to charSequence, so 3..7 calls
   * charSequence(3, 7).
   */
  override fun getTextRange(textOffsetRange: LongRange): String =
    editorData.text.charSequence(textOffsetRange.first, textOffsetRange.last).toString()

  override fun getOffsetAtPoint(point: Point): Long? = TODO("Not yet implemented")

  override fun getCharacterBounds(textOffset : Long): Rect? = TODO("Not yet implemented")

  override fun getAtOffset(offsetToKind : Pair<Long, TextSegmentGranularity>): String = TODO("Not yet implemented")

  override fun getBeforeOffset(offsetToKind : Pair<Long, TextSegmentGranularity>): String = TODO("Not yet implemented")

  override fun getAfterOffset(offsetToKind : Pair<Long, TextSegmentGranularity>): String = TODO("Not yet implemented")

  /**
   * The lambdas call the getters above rather than capturing values, so each property read is
   * computed on request.
   */
  private val propertyHolder = FleetUtilPropertyHolder<SelectableText> {
    implement(SelectableText.textLength) { textLength }
    implement(SelectableText.caretPosition) { caretPosition }
    implement(SelectableText.selectionRange) { selectionRange }
    implement(SelectableText.selectedText) { selectedText }
  }

  /**
   * Lookup is delegated to propertyHolder, so only the four keys registered above resolve here.
   */
  override fun<ValueType: Any> get(propertyKey: PropertyKey<ValueType, in SelectableText>): ValueType? =
    propertyHolder[propertyKey]

  override fun <ValueType: Any> subscribeToProperty(
    propertyKey: PropertyKey<ValueType, in SelectableText>,
    handleUpdatedValue: (ValueType) -> Unit,
  ): Pair<ValueType, PropertyHolder.Subscription>? = propertyHolder.subscribeToProperty(propertyKey, handleUpdatedValue)

  override fun <ValueType: Any> set(propertyKey: PropertyHolder.WritablePropertyKey<ValueType, in SelectableText>, value: ValueType): Result<Unit> =
    propertyHolder.set(propertyKey, value)

  /**
   * Each entry forwards the command argument unchanged to the member method of the same name.
   */
  private val commandExecutor = FleetUtilCommandExecutor<SelectableText> {
    implement(SelectableText.getTextRange) { getTextRange(it) }
    implement(SelectableText.getOffsetAtPoint) { getOffsetAtPoint(it) }
    implement(SelectableText.getCharacterBounds) { getCharacterBounds(it) }
    implement(SelectableText.getAtOffset) { getAtOffset(it) }
    implement(SelectableText.getBeforeOffset) { getBeforeOffset(it) }
    implement(SelectableText.getAfterOffset) { getAfterOffset(it) }
  }

  /**
   * Dispatch and wrapping of the outcome in Result are left to commandExecutor.
   */
  override fun <ParameterType, ReturnType> execute(command: CommandExecutor.Command<ParameterType, ReturnType, in SelectableText>, argument: ParameterType): Result<ReturnType> =
    commandExecutor.execute(command, argument)
}
