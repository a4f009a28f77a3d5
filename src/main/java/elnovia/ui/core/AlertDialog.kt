/*
 * Shows an alert dialog: a title row with a close icon, the body, an optional "do not ask again"
 * checkbox, then a right-aligned row with the cancel button, each custom button and the confirm
 * button last. Every button, and the close icon, calls onAction with the action's type and the
 * doNotAsk value read at composition. One FocusRequester is the target of defaultFocusOnEnter and
 * is provided through LocalConfirmationActionFocusRequester. The string overload wraps the message
 * in multiline popup text and delegates to the body overload.
 */
package elnovia.ui.core

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.compositionLocalOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.focusTarget
import androidx.compose.ui.unit.dp
import fleet.compose.foundation.defaultFocusOnEnter
import fleet.compose.theme.markTestSubtree
import fleet.compose.theme.testData
import fleet.compose.theme.theme
import fleet.compose.theme.components.Button
import fleet.compose.theme.components.GhostButton
import fleet.compose.theme.components.UiText
import fleet.compose.theme.components.checkbox.Checkbox
import fleet.compose.theme.components.dangerousButtonStyle
import fleet.compose.theme.components.ghostButtonStyle
import fleet.compose.theme.components.primaryButtonStyle
import fleet.compose.theme.keys.TextStyleKeys
import fleet.compose.theme.keys.ThemeKeys
import fleet.compose.theme.layout.topDialog
import fleet.compose.theme.text.ElnoviaParagraphStyle
import elnovia.ElnoviaContext
import elnovia.StateCell
import elnovia.lensNoRemember
import elnovia.readNonReactive
import elnovia.remember
import elnovia.scope
import elnovia.ui.events.HandlerScope

/**
 * Null unless an alertDialog is above; inside one it is the requester that receives focus when the
 * dialog is entered.
 */
val LocalConfirmationActionFocusRequester = compositionLocalOf<FocusRequester?> { null }

@Composable
fun ElnoviaContext.alertDialog(
  title: String,
  message: String,
  doNotAskCell: StateCell<DoNotAsk>?,
  onAction: HandlerScope.(AlertDialogResult) -> Unit,
  actions: Array<AlertDialogAction>,
  modifier: Modifier = Modifier
) {
  alertDialog(title, {
    UiText(
      message,
      theme[ThemeKeys.popupText],
      paragraphStyle = ElnoviaParagraphStyle.multiline,
    )
  }, doNotAskCell, onAction, actions, modifier)
}

@Composable
fun ElnoviaContext.alertDialog(
  title: String,
  body: ElnoviaContext.() -> Unit,
  doNotAskCell: StateCell<DoNotAsk>?,
  onAction: HandlerScope.(AlertDialogResult) -> Unit,
  actions: Array<AlertDialogAction>,
  modifier: Modifier = Modifier
) {
  // Only the first Confirm and the first Cancel in actions get a button; every Custom action gets
  // its own.
  val confirmAction = actions.filterIsInstance<AlertDialogAction.Confirm>().firstOrNull()
  val cancelAction = actions.filterIsInstance<AlertDialogAction.Cancel>().firstOrNull()
  // Read without subscribing this scope; with no cell, doNotAsk is false.
  val doNotAskCheckboxState = doNotAskCell?.let { readNonReactive(it) }
  val doNotAsk = doNotAskCheckboxState?.value ?: false
  // The same requester holds across recompositions, so defaultFocusOnEnter and the confirm button
  // keep pointing at one target.
  val confirmActionFocusRequester = remember { FocusRequester() }
  CompositionLocalProvider(LocalConfirmationActionFocusRequester provides confirmActionFocusRequester) {
    // Tagged with the title, so tests can find the dialog by it.
    Column(modifier.testData(AlertDialogTestKeys.title, title).markTestSubtree(title).defaultFocusOnEnter(confirmActionFocusRequester).topDialog().padding(20.dp)) {
      Row {
        UiText(
          title,
          theme[ThemeKeys.popupText],
          TextStyleKeys.header2,
          paragraphStyle = ElnoviaParagraphStyle.multiline,
          modifier = Modifier.weight(1f))
        Spacer(Modifier.width(20.dp))
        GhostButton(ThemeKeys.closeIcon, style = ghostButtonStyle().copy(
          colors = ghostButtonStyle().colors.copy(foreground = theme[ThemeKeys.popupCloseIcon]))) {
          // The close icon reports Cancel even when actions holds no Cancel action.
          onAction(AlertDialogResult(AlertDialogActionType.Cancel, doNotAsk))
        }
      }
      Spacer(Modifier.height(12.dp))
      // Without a confirm button, a focusable target takes the confirmation focus requester
      if (confirmAction == null) Box(Modifier.focusRequester(confirmActionFocusRequester).focusTarget())
      body()
      if (doNotAskCell != null) {
        // A lens onto the checked flag: an update writes a copy of DoNotAsk with the new value and
        // the label kept.
        val state = lensNoRemember(doNotAskCell, { it.value }, { a, v -> a.copy(value = v) })
        Spacer(Modifier.height(12.dp))
        val checked = read(state)
        Checkbox(
          checked,
          {
            state.update { !it }
          },
          read(doNotAskCell).label)
      }
      Spacer(Modifier.height(20.dp))
      Row {
        // The weighted spacer pushes every button to the right edge.
        Spacer(Modifier.weight(1f))
        if (cancelAction != null) {
          Button(text = cancelAction.name) {
            onAction(AlertDialogResult(cancelAction.type, doNotAsk))
          }
        }
        for (action in actions.filterIsInstance<AlertDialogAction.Custom>()) {
          Spacer(Modifier.width(12.dp))
          // Keyed by the action, so equal actions keep their button's state when the list changes.
          scope(action) {
            Button(text = action.name) {
              onAction(AlertDialogResult(action.type, doNotAsk))
            }
          }
        }
        if (confirmAction != null) {
          Spacer(Modifier.width(12.dp))
          Button(Modifier.focusRequester(confirmActionFocusRequester), confirmAction.name,
                 style = if (confirmAction.dangerous) dangerousButtonStyle() else primaryButtonStyle(), enabled = confirmAction.enabled) {
            onAction(AlertDialogResult(confirmAction.type, doNotAsk))
          }
        }
      }
    }
  }
}
