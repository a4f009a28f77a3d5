/*
 * Checks that a custom layout draws its render commands, places a laid-out child and raises an
 * overlay that paints over siblings composed after it. The draw helper composes the content into a
 * headless window node, renders that node into a 100 by 100 bitmap, then tears down the
 * composition and the window, so each assertion reads a pixel from a finished frame.
 */
package elnovia.ui.core

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.renderWithLayerScope
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.IntRect
import androidx.compose.ui.unit.dp
import elnovia.Bindings
import elnovia.ElnoviaContext
import elnovia.ID
import elnovia.UpdateQueue
import elnovia.elnovia
import elnovia.ui.testing.testWindowContent
import elnovia.windowManagement.extensions.close
import elnovia.windowManagement.extensions.createWindow
import elnovia.windowManagement.extensions.emptyOpenPropertyMap
import elnovia.windowManagement.extensions.windowManager
import org.jetbrains.skia.Bitmap
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Test

class OverlayTest {
  /** Draws [content] as a 100 px headless window does and returns the bitmap. */
  private fun draw(content: ElnoviaContext.() -> Unit): Bitmap {
    val wm = windowManager()
    val window = wm.createWindow(emptyOpenPropertyMap())
    // Set by testWindowContent's callback during composition; the render step dereferences it with
    // !!, so content that never yields a node fails there.
    var node: LayoutNode? = null
    val root = elnovia(Bindings.empty, UpdateQueue { }) {
      // Density 1 makes every dp one bitmap pixel, which the pixel coordinates in the assertions
      // rely on.
      CompositionLocalProvider(LocalDensity provides Density(1f), layoutBuilderStackCompositionLocal provides LayoutBuilderStack()) {
        testWindowContent(window, 1f, wm, content, 100, { node = it }, {})
      }
    }
    val bitmap = Bitmap().apply { allocN32Pixels(100, 100) }
    // The node is rendered clipped to the whole bitmap before the composition is destroyed.
    with(RenderContext(org.jetbrains.skia.Canvas(bitmap), Density(1f))) { renderWithLayerScope(node!!, IntRect(0, 0, 100, 100)) }
    root.destroy()
    window.close()
    return bitmap
  }

  /**
   * Lays a square box out under unbounded Constraints, giving a finished layout that place and the
   * overlay's placement can position directly.
   */
  private fun ElnoviaContext.box(size: Int, color: Color) =
    performLayout(collectLayoutBuilder { Box(Modifier.size(size.dp).background(color)) }, Constraints())

  @Test
  fun `a layout draws and places its children, and its overlay is drawn above later content where it is placed`() {
    val bitmap = draw {
      Column {
        Box(Modifier.size(20.dp).background(Color.Red))
        layout {
          place(IntOffset(10, 0), box(10, Color.Green))
          // below right of the layout's bounds
          overlay(Overlay(ID(), MainOverlayHost) { (anchor, _) -> placement { it.place(IntOffset(anchor.right, anchor.bottom), box(30, Color.Blue)) } })
          render(IntRect(0, 0, 20, 20)) { rect(Rect(0f, 0f, 10f, 20f), Color.Black) }
        }
        Box(Modifier.size(40.dp).background(Color.Yellow))
      }
    }
    fun at(x: Int, y: Int) = Color(bitmap.getColor(x, y))
    // The pixels fit a layout at x 0 to 20, y 20 to 40: the red box is above it, the black rect
    // covers x 0 to 10, and the green child covers x 10 to 20. The overlay's blue 30 px box spans
    // (20, 40) to (50, 70) and is drawn over the yellow box at y 40 to 80.
    assertEquals(Color.Red, at(5, 5))
    assertEquals(Color.Black, at(5, 25))
    assertEquals(Color.Green, at(15, 25))
    assertEquals(Color.Transparent, at(15, 35))
    assertEquals(Color.Blue, at(30, 50))
    assertEquals(Color.Yellow, at(10, 50))
    assertEquals(Color.Transparent, at(45, 75))
  }
}
