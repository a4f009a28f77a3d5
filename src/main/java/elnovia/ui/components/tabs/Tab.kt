package elnovia.ui.components.tabs

import androidx.compose.ui.graphics.Color
import elnovia.ElnoviaContext
import elnovia.StateCell
import elnovia.model.Action
import elnovia.model.ActionId
import elnovia.model.LastAppearedDataKey
import elnovia.model.buildAction
import fleet.compose.theme.text.TextSpec

/** A tab: its [key], the [header] drawn in the tab bar and the [content] shown while it is active. */
class Tab<KeyType>(
  val key: KeyType,
  val header: ElnoviaContext.(TabStateColors, TextSpec, TabState) -> Unit,
  val content: ElnoviaContext.() -> Unit,
)

/** A tab keyed and labelled by [name]. */
fun Tab(name: String, content: ElnoviaContext.() -> Unit): Tab<String> = Tab(name, TabLabel(name)::invoke, content)

enum class TabState { Inactive, Hovered, Active, ActiveFocused }

data class TabStateColors(val border: Color, val fill: Color, val text: Color)

/** What a tab bar tells the actions: its tabs and the cell of the active key. */
object TabDataKeys {
  val tabs: LastAppearedDataKey<List<Tab<*>>> = LastAppearedDataKey("tabs")
  val activeTabKeyState: LastAppearedDataKey<StateCell<*>> = LastAppearedDataKey("activeTabKeyState")
}

/** Next Tab and Previous Tab, which move the active key through the tabs around the ends. */
fun tabActions(): List<Action> = listOf(
  buildAction(ActionId("next-tab"), "Next Tab", NextTabAction::invoke),
  buildAction(ActionId("previous-tab"), "Previous Tab", PrevTabAction::invoke),
)
