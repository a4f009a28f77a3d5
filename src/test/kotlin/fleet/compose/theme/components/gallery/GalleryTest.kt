package fleet.compose.theme.components.gallery

import androidx.compose.runtime.CompositionLocalProvider
import elnovia.ui.components.EventWindow
import elnovia.ui.core.animation.AnimationCounter
import elnovia.ui.core.animation.FrameTime
import elnovia.ui.core.animation.LocalAnimationCounter
import elnovia.ui.core.animation.LocalFrameTime
import kotlin.time.Duration.Companion.milliseconds
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Test

class GalleryTest {
  @Test
  fun `the gallery lists the example galleries and shows the cards of the chosen one`() {
    val built = ArrayList<String>()
    // the example's own items, noting when their live content is built
    val galleries = exampleGalleries.map { gallery ->
      Gallery(gallery.name, gallery.examples.map { item ->
        GalleryItem(item.name, item.doc, item.preferredHeight, item.sourceCode) { built += item.name; item.builder(this) }
      })
    }
    EventWindow {
      // the frame clock a window's animations run on
      CompositionLocalProvider(LocalFrameTime provides FrameTime(0.milliseconds), LocalAnimationCounter provides AnimationCounter(0)) {
        withExampleTheme { GalleryView(galleries) }
      }
    }.use { window ->
      assertEquals(listOf("Counter", "Checkbox"), built.distinct())
      window.click(10, 36) // the second row of the list
      assertEquals(listOf("Text input", "Editor"), built.takeLast(2))
    }
  }
}
