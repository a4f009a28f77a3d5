/*
 * Singleton editor data key whose stored value is a Dp.
 */
package elnovia.ui.components.editor

import androidx.compose.ui.unit.Dp

object FoldingsGutterWidth : EditorDataKey<Dp>
