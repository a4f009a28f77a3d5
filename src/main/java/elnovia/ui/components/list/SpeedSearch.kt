/*
 * Adds incremental "speed search" to a list through Modifier extensions. speedSearch picks a
 * variant from the options: the default one keeps its own input text, active flag and results flag
 * in state cells, and the custom one uses cells passed in the options. Both variants pass these
 * cells to reactiveListSpeedSearch. The active flag, read during composition, picks which modifier
 * chain is returned: while inactive, typing and Find actions turn search on; while active, the
 * default variant shows an overlay text input, and Cancel, a click or losing focus clear the text
 * and turn search off.
 */
package elnovia.ui.components.list

import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.noriaComposed
import androidx.compose.ui.unit.dp

import fleet.compose.foundation.autoFocus
import fleet.compose.foundation.contextActions
import fleet.compose.foundation.focusData
import fleet.compose.foundation.onFocusLost
import fleet.compose.foundation.overrideContextActions
import fleet.compose.foundation.input.inputHandlerKey
import fleet.compose.theme.ActionContextCollector
import fleet.compose.theme.actionContextCollector
import fleet.compose.theme.testData
import fleet.compose.theme.components.modifiers.clickable
import fleet.compose.theme.overlay.overlay

import elnovia.StateCell
import elnovia.readNonReactive
import elnovia.state
import elnovia.model.Action
import elnovia.model.ActionContext
import elnovia.model.ActionPresentation
import elnovia.model.CommonDataKeys
import elnovia.model.CommonTrigger
import elnovia.model.FocusDataKey
import elnovia.model.PerformScope
import elnovia.model.Propagate
import elnovia.model.Trigger
import elnovia.model.buildAction
import elnovia.model.performAction
import elnovia.model.components.TextInputData
import elnovia.ui.components.createTextInputData
import elnovia.ui.components.defaultTextInputStyle
import elnovia.ui.components.errorTextInputStyle
import elnovia.ui.components.mouseBlocker
import elnovia.ui.components.textInput
import elnovia.ui.components.textInputModel
import elnovia.ui.components.editor.isAcceptable
import elnovia.ui.components.tree.speedSearchInputModel
import elnovia.ui.core.OverlayHostKey
import elnovia.ui.core.getFocusNode

/**
 * SpeedSearch allows a list to support incremental search.
 *
 * When enabled with [SpeedSearchOptions.Default] and [SpeedSearchOptions.Custom], typing characters
 * while the list is focused activates the search.
 */
public fun <T> Modifier.speedSearch(options: SpeedSearchOptions, listModel: ListModel<T>): Modifier =
  when (options) {
    is SpeedSearchOptions.Default -> defaultSpeedSearch(options, listModel)
    is SpeedSearchOptions.Custom -> customSpeedSearch(options, listModel)
    is SpeedSearchOptions.None -> this
  }

/**
 * The three state cells are shared by reactiveListSpeedSearch, the actions and the overlay, so a
 * change made by any one of them is seen by the others.
 */
private fun <T> Modifier.defaultSpeedSearch(options: SpeedSearchOptions.Default, listModel: ListModel<T>) = noriaComposed { elnoviaContext ->
  with(elnoviaContext) {
    val inputModel = state { createTextInputData() }
    val hasResults = state { false }
    val isActive = state { false }
    // The collector is remembered so the same instance is attached in both branches and survives
    // recomposition when the flag flips.
    val actionContextCollector = remember { ActionContextCollector() }

    reactiveListSpeedSearch(inputModel, isActive, hasResults, listModel, options.matcherFn, options.moveCursorStrategy, actionContextCollector)

    // A reactive read, so turning the flag on or off recomposes this block and swaps the whole
    // modifier chain.
    if (isActive.read()) {
      Modifier
        .testData(SpeedSearchTestKeys.inputModel, inputModel)
        .focusData { put(speedSearchInputModel, inputModel) }
        .overrideContextActions(
          buildAction(SpeedSearchActionIds.ClearSpeedSearch.id, "Cancel SpeedSearch") {
            // The cancel action is offered only when the context has an editor model.
            required(CommonDataKeys.editorModel)
            shortcut(CommonTrigger.Cancel)
            dynamic {
              // The flag is checked when the action is evaluated, without subscribing. A callback
              // exists only while search is active, so Cancel does nothing here otherwise.
              if (isActive.readNonReactive()) {
                callback {
                  inputModel.update { it.clear() }
                  isActive.update { false }
                }
              }
            }
          },
        )
        .actionContextCollector(actionContextCollector)
        .clickable(
          {
            // A click on the list ends the search. Propagate.CONTINUE lets the click still reach
            // other handlers, for example selection.
            inputModel.update { input -> input.clear() }
            isActive.update { false }
          },
          propagate = Propagate.CONTINUE,
        )
        .defaultSpeedSearchOverlay(options.overlayHostKey ?: ListHostKey, inputModel, hasResults, isActive, options.padding)
    } else {
      // Inactive branch: the first acceptable typed text starts the search.
      Modifier
        .contextActions(
          activateByTypingAction { typedText ->
            if (typedText != " " && typedText != "\r" && typedText != "\n") {
              // a character typed before the field shows (the search already on) goes after the ones before it
              inputModel.update { if (isActive.readNonReactive()) it.typeIn(typedText) else it.clearAndTypeIn(typedText) }
              // Setting the flag recomposes into the active branch, which shows the overlay
              // already holding the typed text.
              isActive.update { true }
            } else {
              // Space, carriage return and newline are not taken as search text and are passed on,
              // so they keep their normal list behavior.
              propagate()
            }
          },
        )
        .overrideContextActions(
          activateAction(isActive),
        )
        .actionContextCollector(actionContextCollector)
    }
  }
}

/**
 * The caller owns the text, active and results cells and decides how typed text changes the text.
 * No overlay or cancel action is added here.
 */
private fun <T> Modifier.customSpeedSearch(options: SpeedSearchOptions.Custom, listModel: ListModel<T>) = noriaComposed { elnoviaContext ->
  with(elnoviaContext) {
    val actionContextCollector = remember { ActionContextCollector() }
    reactiveListSpeedSearch(options.textInputState, options.isActive, options.hasResults, listModel, options.matcherFn, options.moveCursorStrategy, actionContextCollector)

    when (options.isActive.read()) {
      false -> {
        Modifier
          .contextActions(
            activateByTypingAction {
              // With no handler the trigger is propagated, and the text is left unchanged.
              options.typingHandler?.invoke(this, it) ?: propagate()
              // Activation depends on the text after the handler runs, not on the typed
              // characters. If the handler turns "a" into content "a", search turns on. If the
              // content stays blank, it stays off.
              if (options.textInputState.readNonReactive().content.isNotBlank()) {
                options.isActive.update { true }
              }
            },
          )
          .overrideContextActions(
            activateAction(options.isActive),
          )
          .actionContextCollector(actionContextCollector)
      }
      else -> {
        // In the active branch only the input model is exposed for focus data and tests. Showing
        // and closing the search is left to the caller.
        Modifier
          .testData(SpeedSearchTestKeys.inputModel, options.textInputState)
          .focusData { put(speedSearchInputModel, options.textInputState) }
          .actionContextCollector(actionContextCollector)
      }
    }
  }
}

/**
 * Find turns search on. It offers a callback only while search is inactive, so pressing it again
 * while active is not handled here.
 */
private fun activateAction(isActive: StateCell<Boolean>) = buildAction(SpeedSearchActionIds.ShowSpeedSearch.id, "Find") {
  shortcut(CommonTrigger.Find)
  dynamic {
    if (!isActive.readNonReactive()) {
      callback {
        isActive.update { true }
      }
    }
  }
}

/**
 * The typed text is read from the context when the action is evaluated. The callback is offered
 * only if every character is acceptable. If any character fails, the trigger is not handled by
 * this action.
 */
private fun activateByTypingAction(initialize: PerformScope.(String) -> Unit): Action = buildAction(SpeedSearchActionIds.InitSpeedSearch.id, "Activate SpeedSearch") {
  shortcut(CommonTrigger.Typing)
  val typedText = required(CommonDataKeys.typedText)
  dynamic {
    val text = typedText.getValue()
    if (text.all { it.isAcceptable }) {
      callback {
        initialize(text)
      }
    }
  }
}

/**
 * Draws the search field in the overlay host, at the top-end corner. It is sized to its content
 * with a minimum width of 88 dp.
 */
@Composable
private fun Modifier.defaultSpeedSearchOverlay(
  overlayHostKey: OverlayHostKey,
  inputModel: StateCell<TextInputData>,
  hasResults: StateCell<Boolean>,
  isActive: StateCell<Boolean>,
  padding: PaddingValues,
) = overlay(overlayHostKey) {
  // Error styling signals that the current text matches nothing.
  val style = if (hasResults.read()) {
    defaultTextInputStyle()
  } else {
    errorTextInputStyle()
  }

  val model = textInputModel(inputModel)

  textInput(
    model,
    Modifier
      .align(Alignment.TopEnd)
      .padding(padding)
      .width(IntrinsicSize.Max)
      .mouseBlocker()
      .testData(SpeedSearchTestKeys.focusNode, getFocusNode())
      .overrideSpeedSearchActions(setOf(CommonDataKeys.editorModel)) { actionContext, actionAlias ->
        actionContext.remove(CommonDataKeys.editorModel).performAction(actionAlias)
        // Navigation keys in the field are performed again with the editor model removed from the
        // context. This lets a handler other than the text field's own act on them, and STOP keeps
        // the field from also handling the key.
        Propagate.STOP
      }
      // Space keys are forwarded to the text input as typed text.
      .overrideSpaceButtonActions(setOf(CommonDataKeys.editorModel)) { actionContext, _ ->
        actionContext
          .put(CommonDataKeys.typedText, " ", inputHandlerKey)
          .performAction(CommonTrigger.Typing)
        // Select or Toggle on space becomes a Typing trigger with typedText " ". The space is
        // therefore typed into the search text, for example "foo" becomes "foo ", instead of
        // selecting or toggling an item.
        Propagate.STOP
      }
      .autoFocus()
      .onFocusLost {
        // Moving focus away from the field ends the search and clears its text. The same two
        // updates are made by Cancel and by clicking the list.
        inputModel.update { it.clear() }
        isActive.update { false }
      },
    style = style.copy(minWidth = 88.dp),
  )
}

/**
 * This method allows to override list actions which are triggered by controls like keyboard buttons or arrows.
 *
 * @param [actionRequirements] requirement keys necessary for overridden action.
 * @param [perform] action call.
 */
public fun Modifier.overrideSpeedSearchActions(
  actionRequirements: Set<FocusDataKey<*, *>>,
  perform: (ActionContext, CommonTrigger) -> Propagate,
) = listOf(
  Triple(CommonTrigger.ArrowUp, SpeedSearchActionIds.SelectPrevious.id, "Select Previous Item"),
  Triple(CommonTrigger.ArrowDown, SpeedSearchActionIds.SelectNext.id, "Select Next Item"),
  Triple(CommonTrigger.ArrowLeft, SpeedSearchActionIds.Collapse.id, "Collapse"),
  Triple(CommonTrigger.ArrowRight, SpeedSearchActionIds.Expand.id, "Expand"),
  Triple(CommonTrigger.Home, SpeedSearchActionIds.SelectFirst.id, "Select First Item"),
  Triple(CommonTrigger.End, SpeedSearchActionIds.SelectLast.id, "Select Last Item"),
  Triple(CommonTrigger.Confirm, SpeedSearchActionIds.Confirm.id, "Confirm Item"),
  Triple(CommonTrigger.PageDown, SpeedSearchActionIds.PageDown.id, "Page Down"),
  Triple(CommonTrigger.PageUp, SpeedSearchActionIds.PageUp.id, "Page Up"),
).map { (actionAlias, actionId, title) ->
  Action(
    name = actionId,
    requirements = actionRequirements,
    presentation = ActionPresentation(title),
    shortcuts = setOf(actionAlias),
    perform = { actionContext -> perform(actionContext, actionAlias) },
  )
}.let {
  // All nine actions take the same requirements and perform lambda. Each action passes its own
  // trigger as the alias, so one handler can tell which key was pressed.
  overrideContextActions(it)
}

/**
 * Builds the same kind of override for the Select and Toggle triggers. The caller above uses it to
 * turn both into typing a space.
 */
private fun Modifier.overrideSpaceButtonActions(
  actionRequirements: Set<FocusDataKey<*, *>>,
  perform: (ActionContext, Trigger) -> Propagate,
) = listOf(
  Triple(CommonTrigger.Select, SpeedSearchActionIds.SelectItem.id, "Select Item"),
  Triple(CommonTrigger.Toggle, SpeedSearchActionIds.ToggleItem.id, "Toggle Item"),
).map { (actionAlias, actionId, title) ->
  Action(
    name = actionId,
    requirements = actionRequirements,
    presentation = ActionPresentation(title),
    shortcuts = setOf(actionAlias),
    perform = { actionContext -> perform(actionContext, actionAlias) },
  )
}.let {
  overrideContextActions(it)
}
