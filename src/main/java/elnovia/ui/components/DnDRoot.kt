package elnovia.ui.components

/**
 * The drag-and-drop state shared by the windows of an application: [sourceWindowId] is the window
 * where the drag in progress started, null while there is none.
 */
data class DnDRoot(val sourceWindowId: Long? = null)
