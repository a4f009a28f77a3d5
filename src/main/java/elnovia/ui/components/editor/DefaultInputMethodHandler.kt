/*
 * Connects the platform input method to the editor. The composable builds a text-input operations
 * object: it answers the input method's queries about caret location, offsets and committed text
 * from the editor's state, and it applies CursorMoved and TextChanged events through
 * editorModel.mutate. A remembered state object shares the last composition range and two flags
 * between a raw keyboard handler and these callbacks. The operations are registered with
 * activeInputMethod, and the returned lambda installs the raw handler in the focus data context.
 */
package elnovia.ui.components.editor

import andel.editor.carets
import andel.editor.deleteRanges
import andel.editor.moveCarets
import andel.editor.primaryCaret
import andel.editor.substring
import andel.operation.Operation
import andel.text.TextRange
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.unit.DpOffset
import androidx.compose.ui.unit.DpRect
import androidx.compose.ui.unit.dp
import fleet.compose.foundation.FocusDataContext
import fleet.compose.foundation.input.InputEvent
import fleet.compose.theme.LocalScale
import fleet.util.logging.KLogger
import fleet.util.logging.KLoggers
import fleet.util.os.Os
import java.text.AttributedCharacterIterator
import java.text.AttributedString
import kotlin.math.max
import kotlin.math.min
import elnovia.ElnoviaContext
import elnovia.model.Propagate
import elnovia.model.components.editor.typeIn
import elnovia.ui.core.FocusNode
import elnovia.ui.core.toDpOffset
import elnovia.ui.core.toWindowManagementPoint
import elnovia.ui.events.HandlerScope
import elnovia.ui.events.inputHandler
import elnovia.windowManagement.api.CommandExecutor
import elnovia.windowManagement.api.ElementState
import elnovia.windowManagement.api.InputMethodEvent
import elnovia.windowManagement.api.Point
import elnovia.windowManagement.api.PropertyHolder
import elnovia.windowManagement.api.TextInputOperations
import elnovia.windowManagement.api.letIfIs
import elnovia.windowManagement.extensions.CursorMoved
import elnovia.windowManagement.extensions.FleetUtilCommandExecutor
import elnovia.windowManagement.extensions.FleetUtilPropertyHolder
import elnovia.windowManagement.extensions.TextChanged
import elnovia.windowManagement.extensions.TextInputOperationsCommands
import elnovia.windowManagement.extensions.getCommittedText
import elnovia.windowManagement.extensions.getComposedText
import elnovia.windowManagement.extensions.getInsertionOffset
import elnovia.windowManagement.extensions.getKey
import elnovia.windowManagement.extensions.getWindowKeyboardInputState
import elnovia.windowManagement.extensions.implement
import elnovia.windowManagement.extensions.isLetterKey

object DefaultInputMethodHandler : InputMethodHandler {

  val logger: KLogger by lazy { KLoggers.logger(InputMethodHandler::class) }

  @Composable
  override fun ElnoviaContext.invoke(
    editorId: EditorID,
    editorData: EditorData,
    editorModel: EditorModel,
    focusNode: FocusNode,
    viewport: EditorViewport,
    parentBounds: DpRect,
  ): FocusDataContext.() -> Unit {

    // Holds the state that the raw input handler and the input method callbacks share. The two
    // flags are Volatile, so a write made on one thread is visible to a reader on another.
    class InputMethodState(
      var lastCompositionRange: TextRange?,
      @Volatile var needToDeletePreviousChar: Boolean,
      @Volatile var isCharKeyPressed: Boolean,
    )

    // Keyed on Unit, so one instance survives recompositions and the handler and the operations
    // keep reading the same object.
    val inputMethodState = remember(Unit) { InputMethodState(null, false, false) }
    // Refreshed only on recomposition, so a TextChanged mutation that sets composableTextRange
    // reaches the queries below only after the next composition.
    inputMethodState.lastCompositionRange = editorModel.editor.composableTextRange

    // Every event returns CONTINUE, so this handler only records flags and never consumes input
    // meant for other handlers.
    val inputHandler = remember<HandlerScope.(InputEvent) -> Propagate>(inputMethodState) {
      { event ->
        when (event) {
          is InputEvent.RawKeyboardInput -> {
            when (event.keyboardInputEvent.getWindowKeyboardInputState()) {
              ElementState.Pressed -> {
                // Only letter keys set the flag, while any key release clears it.
                if (event.keyboardInputEvent.getKey().isLetterKey()) {
                  inputMethodState.isCharKeyPressed = true
                }
              }
              ElementState.Released -> inputMethodState.isCharKeyPressed = false

              else -> {}
            }
          }
          is InputEvent.RawCharacterTyped -> { inputMethodState.needToDeletePreviousChar = false }
          else -> {}
        }
        Propagate.CONTINUE
      }
    }

    val scale = LocalScale.current

    val operations = object : TextInputOperations,
      PropertyHolder<TextInputOperations> by FleetUtilPropertyHolder({}),
      CommandExecutor<TextInputOperations> by FleetUtilCommandExecutor<TextInputOperations>({
        // With an offset and an active composition, the character is range.start + textOffset
        // (range 10..13 with offset 2 gives 12); otherwise the primary caret is used.
        implement(TextInputOperationsCommands.getTextLocation) { textOffset ->
          val range = inputMethodState.lastCompositionRange
          val characterOffset = if (textOffset != null && range != null) {
            range.start + textOffset
          } else {
            editorData.mainCaret.primaryCaret.offset
          }
          // Uses the bottom of the line by adding lineHeight, then shifts from editor to parent
          // coordinates; an unmapped offset falls back to the parent origin plus one line height.
          val point = (viewport.offsetToPoint(characterOffset) ?: DpOffset.Zero) +
                      DpOffset(0.dp, viewport.lineHeight) +
                      DpOffset(parentBounds.left, parentBounds.top)

          point.toWindowManagementPoint(scale)
        }

        // Inverse of getTextLocation: the window point becomes an editor offset relative to the
        // composition start, for example offset 12 in range 10..13 gives 2, and the result is null
        // off text or outside the composition.
        implement(TextInputOperationsCommands.getLocationOffset) { location: Point ->
          val range = inputMethodState.lastCompositionRange
          val dpLocation = location.toDpOffset(scale) -
                           DpOffset(parentBounds.left, parentBounds.top)
          val locationPosition =
            viewport.pointToOffset(dpLocation)
          if (locationPosition.coversText && range != null && range.contains(
              locationPosition.offset)) {
            locationPosition.offset - range.start
          } else {
            null
          }
        }
        implement(TextInputOperationsCommands.getInsertPositionOffset) {
          val range = inputMethodState.lastCompositionRange
          // With no composition both bounds are 0, so the when below returns the caret offset
          // unchanged.
          val composedStartIndex = range?.start ?: 0L
          val composedEndIndex = range?.end ?: 0L
          val caretIndex = editorData.mainCaret.primaryCaret.offset
          logger.trace{
            "caretIndex: ${caretIndex} compositionRange: $range"
          }
          // caret offset as seen in the committed text, i.e. without the composed range
          when {
            // Example with composition 10..13: caret 5 gives 5, caret 11 gives 10, caret 15 gives
            // 15 - 3 = 12.
            caretIndex < composedStartIndex -> caretIndex
            caretIndex < composedEndIndex -> composedStartIndex
            else -> (caretIndex - (composedEndIndex - composedStartIndex))
          }
        }
        implement(TextInputOperationsCommands.getCommittedText) { (textOffsetRange, attributes) ->
          val range = inputMethodState.lastCompositionRange

          val text = editorData.text
          // Clamps the requested range to the document length and keeps end at least start, so an
          // out-of-range request yields an empty or shortened slice.
          val start = (textOffsetRange.first.coerceAtMost(text.charsCount()))
          val end = textOffsetRange.last.coerceAtLeast(start).coerceAtMost(text.charsCount())

          val compositionRange = TextRange(start.toLong(), end.toLong())
          if (range == null) {
            val substring = text.substring(compositionRange)
            AttributedString(substring).iterator
          } else {
            // While composing, the slice is widened to also cover the whole composition range,
            // capped at the document length.
            val substring = text.substring(TextRange(
              min(compositionRange.start, range.start),
              max(compositionRange.end, range.end).coerceAtMost(text.charsCount())
            ))
            AttributedString(substring).iterator
          }
        }
        implement(TextInputOperationsCommands.getCommittedTextLength) {
          val range = inputMethodState.lastCompositionRange
          logger.trace{
            "getCommittedTextLength: ${editorData.text.charSequence()} compositionRange: $range"
          }
          // Example: a 20-char document with a 3-char composition reports 17.
          editorData.text.charsCount() - (range?.length ?: 0L)
        }
        implement(TextInputOperationsCommands.getCancelLatestCommittedText) {
          // Always reports that there is nothing to cancel.
          null as AttributedCharacterIterator?
        }
        implement(TextInputOperationsCommands.getSelectedText) {
          // A query arriving while a letter key is held arms the Mac-only one-char deletion in
          // TextChanged; a RawCharacterTyped event disarms it first.
          if (inputMethodState.isCharKeyPressed) {
            inputMethodState.needToDeletePreviousChar = true
          }
          val caret = editorData.mainCaret.primaryCaret
          if (caret.hasSelection()) {
            AttributedString(editorData.text.substring(caret.selection)).iterator
          } else null
        }
        implement(TextInputOperationsCommands.getHandleEvent) {
          // The insertion offset is relative to the composition start; without a composition the
          // event is ignored, and the caret moves only if the position actually changes.
          it.letIfIs(InputMethodEvent.CursorMoved) { event ->
            editorModel.mutate {
              composableTextRange?.let { range ->
                val pos = primaryCaret.position.move(event.getInsertionOffset() + range.start, false)
                if (primaryCaret.position != pos) {
                  moveCarets(listOf(primaryCaret.move(pos)))
                }
              }
            }
          }
          it.letIfIs(InputMethodEvent.TextChanged) { event ->
            editorModel.mutate {
              // Removes the previously composed text first, so each TextChanged replaces the
              // composition instead of appending to it.
              composableTextRange?.let{document.deleteRanges(listOf(it))}
              // The flag is reset after deleting, so one arming removes at most one char per
              // caret.
              if (Os.isMac() && inputMethodState.needToDeletePreviousChar) {
                // Removes one char before each caret. Carets at offset 0 are skipped.
                val range = this.carets.mapNotNull{ caret ->
                  if (caret.offset > 0) {
                    TextRange(caret.offset - 1, caret.offset)
                  } else {
                    null
                  }
                }
                document.deleteRanges(range)
                inputMethodState.needToDeletePreviousChar = false
              }
              // Committed text goes through typeIn, while the composed text is inserted directly
              // as a document edit at the primary caret.
              typeIn(event.getCommittedText())
              document.edit(Operation.insertAt(primaryCaret.offset, event.getComposedText(), document.text.charsCount()))
              if (event.getComposedText().isNotEmpty()) {
                // The new range starts at the primary caret offset as read after the edit, for
                // example caret 10 with composed text of length 3 gives 10..13; empty composed
                // text ends the composition.
                composableTextRange = TextRange(primaryCaret.offset, primaryCaret.offset + event.getComposedText().length)
              } else {
                composableTextRange = null
              }
            }
          }
        }
       }) {}

    // Registers the operations for this editor and focus node.
    activeInputMethod(editorId, focusNode, operations)

    return { inputHandler(inputHandler) }
  }
}
