package androidx.compose.ui.graphics

import androidx.compose.ui.unit.IntRect
import elnovia.ui.core.ElnoviaCanvas
import elnovia.ui.core.LayoutNode
import elnovia.ui.core.RenderContext

/** Renders [node] as a root or layer, at its position inside a save/restore. */
fun RenderContext.renderWithLayerScope(node: LayoutNode, viewport: IntRect) {
  with(node) { renderWithLayerScope(viewport) }
}

/** The skia canvas behind a compose canvas; unlike the library's, it also accepts the project's own. */
val Canvas.nativeCanvas: org.jetbrains.skia.Canvas
  get() = (this as? ElnoviaCanvas)?.skia ?: skiaCanvas
