/*
 * Builds a WindowData for a cell context by pairing a fixed window with the current values of the
 * UI root cell and the root layout node cell.
 */
package elnovia.ui.core

import elnovia.Cell
import elnovia.ElnoviaContext
import elnovia.windowManagement.api.Window

class WindowDataCellFactory(
    private val window: Window, 
    private val uiRootCell: Cell<UIRoot>,
    private val rootLayoutNodeCell: Cell<out LayoutNode>
) : 
    (ElnoviaContext) -> WindowData {
    /**
     * The window never changes, but both cells are read again through the context on every call.
     */
    override fun invoke(cellContext: ElnoviaContext): WindowData = 
        WindowData(
            window, 
            cellContext.read(uiRootCell),
            cellContext.read(rootLayoutNodeCell)
        )
}

/** An open window, its UI root and its root node. */
class WindowData(val window: Window, val uiRoot: UIRoot, val rootLayoutNode: LayoutNode)
