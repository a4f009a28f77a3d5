package elnovia.ui.components.editor

/**
 * [EditorDataKey] for the [GutterHoverWidget].
 */
object GutterHoverRenderer : EditorDataKey<GutterHoverWidget>
