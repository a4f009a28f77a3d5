/*
 * Editor data key holding the gutter widgets' width as a Dp.
 */
package elnovia.ui.components.editor

import androidx.compose.ui.unit.Dp

object GutterWidgetsWidth : EditorDataKey<Dp>
