/*
 * Provides the editor's hover data, which is always null here.
 */
package elnovia.ui.components.editor

internal fun HoverDataState(): EditorHoverData? = null
