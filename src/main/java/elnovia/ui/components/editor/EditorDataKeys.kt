package elnovia.ui.components.editor

import androidx.compose.ui.unit.Dp

/** Hides the carets. */
object HiddenCaretsKey : EditorDataKey<Boolean>

/** Room left of the text, after the gutter. */
object EditorLeftPaddingWidth : EditorDataKey<Dp>
