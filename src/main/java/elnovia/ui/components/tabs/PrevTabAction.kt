/*
 * Builds the previous-tab action. It binds the PrevTab shortcut, declares the tab list and the
 * active-tab-key cell as required focus data, and returns a presenter that runs PrevTabCallback
 * with both requirements.
 */
package elnovia.ui.components.tabs

import elnovia.StateCell
import elnovia.model.ActionBuilder
import elnovia.model.CommonTrigger
import elnovia.model.FocusDataKey
import elnovia.model.Presenter

internal object PrevTabAction : (ActionBuilder) -> Presenter {
    override fun invoke(buildAction: ActionBuilder): Presenter {
        buildAction.shortcut(CommonTrigger.PrevTab)
        val tabsKey = buildAction.required(TabDataKeys.tabs as FocusDataKey<*, List<Tab<*>>>)
        val activeTab = buildAction.required(TabDataKeys.activeTabKeyState as FocusDataKey<*, StateCell<*>>)

        return buildAction.callback(PrevTabCallback(tabsKey, activeTab))
    }
}
