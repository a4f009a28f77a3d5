package elnovia.ui.core

import fleet.compose.theme.TestDataKey

/** The "do not ask again" checkbox of an alert dialog: its [label] and whether it is checked. */
data class DoNotAsk(val label: String, val value: Boolean = false)

/** Which action was chosen: a custom action is told apart by its [Custom.id]. */
sealed interface AlertDialogActionType {
  data object Confirm : AlertDialogActionType
  data object Cancel : AlertDialogActionType
  data class Custom(val id: String) : AlertDialogActionType
}

/** A button of an alert dialog; equal actions keep their button's state (the dialog keys the custom ones by them). */
sealed class AlertDialogAction {
  abstract val name: String
  abstract val type: AlertDialogActionType

  data class Confirm(override val name: String, val dangerous: Boolean = false, val enabled: Boolean = true) : AlertDialogAction() {
    override val type get() = AlertDialogActionType.Confirm
  }

  data class Cancel(override val name: String) : AlertDialogAction() {
    override val type get() = AlertDialogActionType.Cancel
  }

  data class Custom(override val name: String, val id: String = name) : AlertDialogAction() {
    override val type get() = AlertDialogActionType.Custom(id)
  }
}

/** What the user chose: the action's type, and whether "do not ask again" was checked. */
data class AlertDialogResult(val type: AlertDialogActionType, val doNotAsk: Boolean)

object AlertDialogTestKeys {
  val title = TestDataKey<String>("alertDialog.title")
}
