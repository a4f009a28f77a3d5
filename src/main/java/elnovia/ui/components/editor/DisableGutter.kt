/*
 * Defines a singleton EditorDataKey typed Unit, whose only possible value carries no data.
 */
package elnovia.ui.components.editor

object DisableGutter : EditorDataKey<Unit>
