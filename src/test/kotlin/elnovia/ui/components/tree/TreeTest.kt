package elnovia.ui.components.tree

import elnovia.model.components.TreePath
import elnovia.readNonReactive
import elnovia.ui.components.EventWindow
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Test

class TreeTest {
  @Test
  fun `nodes expand and collapse by the chevron and the arrow keys, children indent, the cursor moves as in a list`() {
    lateinit var model: TreeModel
    val leaves = listOf(treeItem("a1", "a1"), treeItem("a2", "a2"))
    val root = treeItem("root", "root", autoExpand = true) { listOf(treeItem("a", "a") { leaves }, treeItem("b", "b")) }
    EventWindow {
      model = treeModel(root)
      treeView(model)
    }.use { w ->
      fun rows() = (0 until model.listModel.size).map { (model.listModel.nth(elnovia.ReadScope.Empty, it).key as TreePath).key }
      fun cursor() = model.state.readNonReactive().cursor?.key
      assertEquals(listOf("root", "a", "b"), rows(), "the root expands itself once")
      w.click(60, 36)
      assertEquals("a", cursor())
      w.key("right")
      assertEquals(listOf("root", "a", "a1", "a2", "b"), rows())
      w.key("down")
      assertEquals("a1", cursor())
      w.key("left")
      assertEquals("a", cursor(), "ArrowLeft on a collapsed node goes to its parent")
      w.key("left")
      assertEquals(listOf("root", "a", "b"), rows())
      w.click(16, 36)
      assertEquals(listOf("root", "a", "b"), rows(), "a's chevron is indented past the root's")
      w.click(40, 36)
      assertEquals(listOf("root", "a", "a1", "a2", "b"), rows())
      w.click(16, 12)
      assertEquals(listOf("root"), rows())
    }
  }
}
