package elnovia.ui.components.editor

import androidx.compose.ui.unit.Dp

/** What the caret moves read of the part of an editor that is shown. */
interface IEditorViewport {
  val lineHeight: Dp

  /** The height of the shown part of the editor. */
  val height: Dp
}

/** How many whole lines the viewport shows; at least one, so a page move always moves. */
fun viewportHeightInLines(viewport: IEditorViewport): Int =
  (viewport.height / viewport.lineHeight).toInt().coerceAtLeast(1)
