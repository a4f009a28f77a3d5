/*
 * Adds shell-style history browsing to a text input, driven by a remembered pair of search prefix
 * and selected history index. Each recomposition and each action reads the editor text and drops the
 * selection if the text no longer equals the chosen entry. Going
 * back moves to higher indices and going forth to lower ones, both only over entries starting with
 * the prefix. Confirming a prompt passes it to addToHistory before the original confirm handler
 * runs.
 */
package elnovia.ui.components

import andel.editor.SimpleEditorState
import andel.editor.clear
import andel.editor.mutate
import andel.lines.Inlay
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import fleet.compose.foundation.overrideContextActions
import elnovia.ElnoviaContext
import elnovia.StateCell
import elnovia.readNonReactive
import elnovia.model.CommonTrigger
import elnovia.model.buildAction
import elnovia.model.components.editor.typeIn
import elnovia.set
import elnovia.state
import elnovia.ui.components.editor.EditorModel
import elnovia.ui.components.editor.EditorPopup
import elnovia.ui.components.editor.simpleEditorModel
import elnovia.ui.events.HandlerScope
import org.jetbrains.annotations.Nls

@Composable
fun ElnoviaContext.textInputWithHistory(
  model: TextInputModel,
  history: List<String>,
  addToHistory: (String) -> Unit,
  modifier: Modifier = Modifier,
  @Nls(capitalization = Nls.Capitalization.Sentence) placeholderText: String? = null,
  prefixBuilder: (ElnoviaContext.() -> Unit)? = null,
  suffixBuilder: (ElnoviaContext.() -> Unit)? = null,
  popups: List<EditorPopup> = emptyList(),
  inlayRenderer: ElnoviaContext.(Inlay) -> Unit = { _ -> },
  grayCompletion: (String) -> String? = { null },
  style: TextInputStyle = defaultTextInputStyle(),
  editorModelBuilder: (StateCell<SimpleEditorState>) -> EditorModel = { model ->
    simpleEditorModel(model)
  }
): Unit {
  // Search prefix and index of the history entry currently shown, if any
  val historyState = state {
    "" to null as Int?
  }
  // The Arrow Up presenter reads this content as of this composition pass; the callbacks read the
  // text and the position when they run, since keys typed within one frame come before the next pass.
  val currentContent = read(model.state).content
  // Forget the history position once the text no longer matches the selected entry
  historyState.update { (currentPrefix, currentIndex) ->
    if (currentIndex != null && history[currentIndex] != currentContent) {
      "" to null
    } else {
      currentPrefix to currentIndex
    }
  }
  val (currentPrefix, currentIndex) = read(historyState)

  // Only a model that already has an onConfirm records history; with a null handler nothing is
  // ever added.
  val modelWithHistory = model.copy(
    onConfirm = model.onConfirm?.let { baseOnConfirm ->
      fun HandlerScope.(prompt: String) {
        addToHistory(prompt)
        baseOnConfirm(prompt)
      }
    },
  )

  val actions = arrayOf(
    buildAction(
      TextInputWithHistoryActionIds.GoBack.id,
      "Go Back Through History"
    ) {
      shortcut(CommonTrigger.ArrowUp)
      dynamic {
        // Arrow Up browses history only while the input is empty, which leaves it free for caret
        // movement in typed text; the dedicated history trigger below has no such check.
        if (currentContent.isNotEmpty()) {
          return@dynamic
        }
        callback {
          val (currentContent, currentPrefix, currentIndex) = historyPosition(model, history, historyState)
          goBack(
            currentIndex,
            currentContent,
            currentPrefix,
            history,
            model,
            historyState
          )
        }
      }
    },
    buildAction(
      TextInputWithHistoryActionIds.GoBack.id,
      "Go Back Through History"
    ) {
      shortcut(CommonTrigger.GotoPrevHistoryItem)
      callback {
        val (currentContent, currentPrefix, currentIndex) = historyPosition(model, history, historyState)
        goBack(
          currentIndex,
          currentContent,
          currentPrefix,
          history,
          model,
          historyState
        )
      }
    },
    buildAction(TextInputWithHistoryActionIds.GoForth.id, "Go Forth Through History") {
      shortcut(CommonTrigger.GotoNextHistoryItem)
      dynamic {
        callback {
          val (_, currentPrefix, currentIndex) = historyPosition(model, history, historyState)
          // Look for a newer entry with the same prefix; without one, restore the typed prefix
          when (currentIndex) {
            // With no entry selected there is nothing newer to move to.
            null -> return@callback
            else -> history.subList(0, currentIndex).indexOfLast { it.startsWith(currentPrefix) }
              .let {
                when (it) {
                  -1 -> "" to null
                  else -> currentPrefix to it
                }
              }
          }.let { (newPrefix, newIndex) ->
            if (newIndex != currentIndex) {
              model.state.update {
                it.copy(editor = if (newIndex != null) {
                  mutate(it.editor) {
                    clear()
                    typeIn(history[newIndex])
                  }
                } else {
                  mutate(it.editor) {
                    clear()
                    typeIn(currentPrefix)
                  }
                })
              }
            }
            // Stored even when unchanged; after returning to the prefix the pair becomes empty and
            // null, so the next goBack uses the editor text as its prefix again.
            historyState.set(newPrefix to newIndex)
          }
        }
      }
    }
  )

  textInput(
    modelWithHistory,
    modifier.overrideContextActions(*actions),
    placeholderText,
    prefixBuilder,
    suffixBuilder,
    popups = popups,
    inlayRenderer = inlayRenderer,
    grayCompletion = grayCompletion,
    style = style,
    editorModelBuilder = editorModelBuilder
  )
}

// Moves to the next older history entry starting with the search prefix
private fun goBack(
  currentIndex: Int?,
  currentContent: String,
  currentPrefix: String,
  history: List<String>,
  model: TextInputModel,
  historyState: StateCell<Pair<String, Int?>>
) {
  // With nothing selected the current text becomes the prefix; otherwise the prefix saved when
  // browsing began stays in use, although the editor now shows a full entry.
  when (currentIndex) {
    null -> currentContent
    else -> currentPrefix
  }.let { prefix ->
    when (currentIndex) {
      // For the history above with text "git" and no index, the search starts at 0 and selects
      // index 0; the next call starts at 1 and finds "git pull" at index 2. coerceIn keeps the
      // start within 0..size.
      null -> 0
      else -> currentIndex + 1
    }.coerceIn(0, history.size).let { startIndex ->
      history
        .subList(startIndex, history.size)
        .indexOfFirst { it.startsWith(prefix) }.let { indexInHistory ->
          when (indexInHistory) {
            -1 -> currentPrefix to currentIndex
            else -> prefix to startIndex + indexInHistory
          }
        }
    }
  }.let { (newPrefix, newIndex) ->
    if (newIndex != null && newIndex != currentIndex) {
      // If no match was found the pair equals the current one, so neither the editor nor the
      // history state changes.
      model.state.update {
        it.copy(
          editor = mutate(it.editor) {
            clear()
            typeIn(history[newIndex])
          }
        )
      }
      historyState.set(newPrefix to newIndex)
    }
  }
}

// The text, and the prefix and index of the entry shown, forgotten once the text no longer is that entry
private fun historyPosition(
  model: TextInputModel,
  history: List<String>,
  historyState: StateCell<Pair<String, Int?>>
): Triple<String, String, Int?> {
  val content = model.state.readNonReactive().content
  val (prefix, index) = historyState.readNonReactive()
  return if (index != null && history.getOrNull(index) != content) Triple(content, "", null) else Triple(content, prefix, index)
}
