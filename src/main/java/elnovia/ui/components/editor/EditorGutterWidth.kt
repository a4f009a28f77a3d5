/*
 * Key under which the editor's gutter width is kept, as a Dp value.
 */
package elnovia.ui.components.editor

import androidx.compose.ui.unit.Dp

object EditorGutterWidth : EditorDataKey<Dp>
