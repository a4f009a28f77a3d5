package fleet.compose.theme.components.gallery

import elnovia.ui.testing.Driver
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
    Driver(null) { withExampleTheme { GalleryView(galleries) } }.use { window ->
      assertEquals(listOf("Counter", "Checkbox"), built.distinct())
      window.click(10, 36) // the second row of the list
      assertEquals(listOf("Text input", "Editor"), built.takeLast(2))
    }
  }
}
