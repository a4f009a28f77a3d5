/*
 * Renders a plain group row whose submenu opens on hover: hovering with the cursor schedules
 * SubmenuOpenDelay, which later writes this row's index into the shared state, and losing the
 * cursor clears it again.
 */
package fleet.compose.theme.components

import androidx.compose.runtime.MutableState
import fleet.compose.theme.launchOnce
import elnovia.ElnoviaContext
import elnovia.ui.components.list.ListItemOpts
import elnovia.impl.Runtime

internal class HoveredGroupRow(
    private val activeSubmenuState: MutableState<ActiveSubmenuState?>,
    private val index: Int,
    private val item: MenuItem,
    private val submenuDelayMs: Long
) : (ElnoviaContext, ListItemOpts) -> Unit {
    override operator fun invoke(context: ElnoviaContext, opts: ListItemOpts) {
        // The delayed open is only scheduled while no submenu is open, so hovering a second row
        // here does not replace the one shown.
        if ((opts.isCursor && opts.isHovered) && (activeSubmenuState.value == null)) {
            Runtime.enterScope(context, 651)
            context.launchOnce(
                SubmenuOpenDelay(submenuDelayMs, activeSubmenuState, index)
            )
            Runtime.exitScope(context)
        }
        val current = activeSubmenuState.value
        val isActive = (current?.key == index)
        // Example: row 2 is active and the cursor moves to row 4; row 2's next render sees no
        // cursor and closes its submenu.
        if (!opts.isCursor && isActive) {
            activeSubmenuState.value = null
        }
        Runtime.enterScope(context, 654)
        context.groupItemCell(
            (item as MenuItem.Group).enabled,
            item.children,
            item.dynamicGroupWidth,
            isActive,
            activeSubmenuState,
            submenuDelayMs,
            GroupRowContent(opts, isActive, context, item)
        )
        Runtime.exitScope(context)
    }
}
