/*
 * Declares accessibility text capabilities twice over: as plain methods and properties, and as
 * keys in each companion whose argument and result types match them. A holder can therefore be
 * read or driven either directly or by key through `get` and `execute`. Offsets and ranges count
 * characters and are `Long`.
 */
package elnovia.windowManagement.extensions

import elnovia.windowManagement.api.CommandExecutor
import elnovia.windowManagement.api.CommandExecutor.Command
import elnovia.windowManagement.api.Point
import elnovia.windowManagement.api.PropertyHolder
import elnovia.windowManagement.api.PropertyKey
import elnovia.windowManagement.api.TextSegmentGranularity
import org.jetbrains.skia.Rect

/** What an accessibility node can offer; offsets are in characters. */
object AccessibilityNodeCapabilities {
  /** Text that can be read and selected. */
  interface SelectableText : CommandExecutor<SelectableText> {
    /**
     * These four values match the property keys `textLength`, `caretPosition`, `selectionRange`
     * and `selectedText` below.
     */
    val textLength: Long
    val caretPosition: Long
    val selectionRange: LongRange
    val selectedText: String

    /**
     * These six queries match the commands of the same names, so each takes exactly the single
     * argument its command carries.
     */
    fun getTextRange(textOffsetRange: LongRange): String
    fun getOffsetAtPoint(point: Point): Long?
    fun getCharacterBounds(textOffset: Long): Rect?
    fun getAtOffset(offsetToKind: Pair<Long, TextSegmentGranularity>): String
    fun getBeforeOffset(offsetToKind: Pair<Long, TextSegmentGranularity>): String
    fun getAfterOffset(offsetToKind: Pair<Long, TextSegmentGranularity>): String

    /**
     * The keys take `in SelectableText`, so a key declared for a supertype of `SelectableText`
     * also fits. `SelectableText` declares these members itself rather than extending
     * `PropertyHolder`.
     */
    operator fun <V : Any> get(propertyKey: PropertyKey<V, in SelectableText>): V?
    fun <V : Any> subscribeToProperty(
      propertyKey: PropertyKey<V, in SelectableText>,
      handleUpdatedValue: (V) -> Unit,
    ): Pair<V, PropertyHolder.Subscription>?
    fun <V : Any> set(propertyKey: PropertyHolder.WritablePropertyKey<V, in SelectableText>, value: V): Result<Unit>

    /**
     * Each key's name string is what its `toString` returns.
     */
    companion object {
      val textLength = PropertyKey<Long, SelectableText>("textLength")
      val caretPosition = PropertyKey<Long, SelectableText>("caretPosition")
      val selectionRange = PropertyKey<LongRange, SelectableText>("selectionRange")
      val selectedText = PropertyKey<String, SelectableText>("selectedText")
      val getTextRange = Command<LongRange, String, SelectableText>("getTextRange")
      val getOffsetAtPoint = Command<Point, Long?, SelectableText>("getOffsetAtPoint")
      val getCharacterBounds = Command<Long, Rect?, SelectableText>("getCharacterBounds")
      val getAtOffset = Command<Pair<Long, TextSegmentGranularity>, String, SelectableText>("getAtOffset")
      val getBeforeOffset = Command<Pair<Long, TextSegmentGranularity>, String, SelectableText>("getBeforeOffset")
      val getAfterOffset = Command<Pair<Long, TextSegmentGranularity>, String, SelectableText>("getAfterOffset")
    }
  }

  /** Text that can be edited. */
  interface EditableText : PropertyHolder<EditableText>, CommandExecutor<EditableText> {
    /**
     * Multi-part arguments are packed into a `Pair`, so every method takes the single argument of
     * its matching command.
     */
    fun setText(text: String)
    fun insertTextAtOffset(offsetToText: Pair<Long, String>)
    fun delete(offsetRange: LongRange)
    fun cut(offsetRange: LongRange)
    fun paste(textOffset: Long)
    fun replaceText(offsetRangeToText: Pair<LongRange, String>)
    fun selectRange(offsetRange: LongRange)

    /**
     * These command names are capitalised, unlike the `SelectableText` keys.
     */
    companion object {
      val SetText = Command<String, Unit, EditableText>("SetText")
      val InsertTextAtOffset = Command<Pair<Long, String>, Unit, EditableText>("InsertTextAtOffset")
      val Delete = Command<LongRange, Unit, EditableText>("Delete")
      val Cut = Command<LongRange, Unit, EditableText>("Cut")
      val Paste = Command<Long, Unit, EditableText>("Paste")
      val ReplaceText = Command<Pair<LongRange, String>, Unit, EditableText>("ReplaceText")
      val SelectRange = Command<LongRange, Unit, EditableText>("SelectRange")
    }
  }
}
