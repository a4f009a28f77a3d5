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

/** A button of an alert dialog. */
sealed class AlertDialogAction(val name: String, val type: AlertDialogActionType) {
  class Confirm(name: String, val dangerous: Boolean = false, val enabled: Boolean = true) : AlertDialogAction(name, AlertDialogActionType.Confirm)
  class Cancel(name: String) : AlertDialogAction(name, AlertDialogActionType.Cancel)
  class Custom(name: String, id: String = name) : AlertDialogAction(name, AlertDialogActionType.Custom(id))
}

/** What the user chose: the action's type, and whether "do not ask again" was checked. */
data class AlertDialogResult(val type: AlertDialogActionType, val doNotAsk: Boolean)

object AlertDialogTestKeys {
  val title = TestDataKey<String>("alertDialog.title")
}
