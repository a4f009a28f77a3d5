/*
 * Tests treeView over a TreeModel built from treeItem nodes, reading rows from the model's list
 * view, the cursor from its state, and colors from a window themed by treeWindow. Rows stand 24 px
 * tall here, so row middles lie at 12, 36, 60 and so on, and a chevron's x grows with depth.
 * Collapse, the row slide and the scroll bar fade run by the frame clock, so tests advance it
 * before checking rows or pixels.
 */
package elnovia.ui.components.tree

import elnovia.ui.testing.Driver
import elnovia.ui.testing.near
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import elnovia.ReadScope
import elnovia.model.components.TreePath
import elnovia.model.components.expand
import elnovia.readNonReactive
import elnovia.windowManagement.api.MouseButton
import elnovia.ui.components.list.SpeedSearchOptions
import androidx.compose.runtime.CompositionLocalProvider
import elnovia.ElnoviaContext
import fleet.compose.theme.getTheme
import fleet.compose.theme.localTheme
import fleet.compose.theme.keys.ThemeKeys
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test

class TreeTest {
  /** The tree's scroll bars fade in by the frame clock, which [Driver.advance] moves on; rows' text is magenta, the search field yellow. */
  private fun treeWindow(content: ElnoviaContext.() -> Unit) = Driver(null) {
    // patch swaps the named theme colors, and CompositionLocalProvider passes the patched theme to
    // everything content composes.
    val theme = getTheme().patch(ThemeKeys.ScrollBarThumbDefault to Color.Red, ThemeKeys.ScrollBarThumbHovered to Color.Red, ThemeKeys.treeFocusBorder to Color.Green,
      ThemeKeys.InputFieldBackgroundDefault to Color.Yellow, ThemeKeys.listItemTextDefault to Color.Magenta, ThemeKeys.listItemTextSelected to Color.Magenta, ThemeKeys.listItemTextFocused to Color.Magenta)
    CompositionLocalProvider(localTheme provides theme) { content() }
  }

  @Test
  fun `nodes expand and collapse by the chevron and the arrow keys, children indent, the cursor moves as in a list`() {
    lateinit var model: TreeModel
    val leaves = listOf(treeItem("a1", "a1"), treeItem("a2", "a2"))
    val root = treeItem("root", "root", autoExpand = true) { listOf(treeItem("a", "a") { leaves }, treeItem("b", "b")) }
    treeWindow {
      model = treeModel(root)
      treeView(model)
    }.use { w ->
      fun rows() = (0 until model.listModel.size).map { (model.listModel.nth(ReadScope.Empty, it).key as TreePath).key }
      // rows() lists the node key of each TreePath in the model's list view, in order, and
      // cursor() reads the key of the state's cursor without subscribing to it.
      fun cursor() = model.state.readNonReactive().cursor?.key
      // update lets the root's autoExpand take effect before the first check.
      w.update()
      assertEquals(listOf("root", "a", "b"), rows(), "the root expands itself once")
      w.click(60, 36)
      assertEquals("a", cursor())
      // With a selected by the click, ArrowRight expands it, so its leaves a1 and a2 appear
      // between a and b.
      w.key("right")
      assertEquals(listOf("root", "a", "a1", "a2", "b"), rows())
      w.key("down")
      assertEquals("a1", cursor())
      w.key("left")
      assertEquals("a", cursor(), "ArrowLeft on a collapsed node goes to its parent")
      // ArrowLeft on the expanded a collapses it, and the collapse completes within the 300 ms
      // advance.
      w.key("left")
      w.advance(300)
      assertEquals(listOf("root", "a", "b"), rows())
      // x 16 is the root's chevron column; on a's row it hits nothing, while x 40 hits a's chevron
      // and expands it again.
      w.click(16, 36)
      assertEquals(listOf("root", "a", "b"), rows(), "a's chevron is indented past the root's")
      w.click(40, 36)
      assertEquals(listOf("root", "a", "a1", "a2", "b"), rows())
      w.key("down")
      assertEquals("a1", cursor())
      // x 16 on the root's row collapses the root, which hides the cursor at a1.
      w.click(16, 12)
      w.advance(300)
      assertEquals(listOf("root"), rows())
      w.key("right")
      assertEquals("root", cursor(), "the hidden cursor moved to its shown ancestor before expanding")
      // a1 and a2 show again, so a kept its expanded state while the root was collapsed.
      assertEquals(listOf("root", "a", "a1", "a2", "b"), rows())
    }
  }

  @Test
  fun `a vertical scroll bar shows over the tree while the pointer is on its overflowing rows`() {
    // Ten children overflow the 100 dp box, since the 11 rows of 24 px need 264.
    val root = treeItem("root", "root", autoExpand = true) { (1..10).map { treeItem("n$it", "n$it") } }
    treeWindow {
      Box(Modifier.size(100.dp)) { treeView(treeModel(root)) }
    }.use { w ->
      fun thumb() = (0 until 100).count { w.at(98, it) == Color.Red }
      // thumb() counts the pixels in column 98 that have the red patched thumb color.
      w.update()
      assertEquals(0, thumb())
      w.move(50, 50)
      // The pointer first lands on the rows and then on the bar's column; the 1000 ms advance lets
      // the fade-in finish.
      w.move(98, 50)
      w.advance(1000)
      assertTrue(thumb() > 10, "the thumb shows")
    }
  }

  @Test
  fun `typing shows the search field over the tree, moves the cursor to the match and highlights the matched text`() {
    lateinit var model: TreeModel
    val root = treeItem("root", "root", autoExpand = true) { listOf(treeItem("alpha", "alpha"), treeItem("beta", "beta")) }
    treeWindow {
      model = treeModel(root, options = TreeViewOptions(speedSearchOptions = SpeedSearchOptions.Default()))
      treeView(model)
    }.use { w ->
      fun magenta(rows: IntRange) = rows.any { y -> (0 until 100).any { x -> w.at(x, y).let { it.red > 0.7f && it.blue > 0.7f && it.green < 0.3f } } }
      // magenta() looks for a pixel with high red and blue and low green in the given rows, which
      // is the patched text color.
      w.update()
      // The click on alpha at y 36 focuses the tree, so the typed keys go to its speed search.
      w.click(60, 36)
      w.type("b"); w.type("e")
      assertEquals("beta", model.state.readNonReactive().cursor?.key)
      // The yellow search field covers the top row, y 0 to 24.
      assertTrue(w.shows(Color.Yellow, 0 until 24), "the search field, still open after the second key")
      assertTrue(magenta(48 until 72), "the matched be")
      assertEquals(false, magenta(24 until 48), "alpha does not match")
    }
  }

  @Test
  fun `a right click on a row focuses the tree, which shows its focus border while it has no cursor`() {
    val root = treeItem("root", "root")
    treeWindow {
      // With both options false, the tree has no cursor before or after focus.
      treeView(treeModel(root, options = TreeViewOptions(selectFirstItem = false, selectFirstItemOnFocus = false)))
    }.use { w ->
      w.update()
      assertEquals(false, w.shows(Color.Green))
      // A right click at y 10 lands on the root row.
      w.click(50, 10, MouseButton.Right)
      assertTrue(w.shows(Color.Green))
    }
  }

  @Test
  fun `the rows of an expanded node slide in from under it by the frame clock and settle in place`() {
    // node() builds items whose content is a 100 by 24 dp box of the given color; only the root
    // expands by itself.
    fun node(key: String, color: Color, children: List<TreeItem<*>>? = null): TreeItem<*> {
      val content: ElnoviaContext.(TreePath, TreeItemOpts) -> Unit = { _, _ -> Box(Modifier.size(100.dp, 24.dp).background(color)) }
      return if (children == null) TreeItem(key, key, content = content) else TreeItem(key, key, { children }, autoExpand = key == "root", content = content)
    }
    lateinit var model: TreeModel
    val root = node("root", Color.Transparent, listOf(node("a", Color.Transparent, listOf(node("a1", Color.Blue))), node("b", Color.Red), node("c", Color.Transparent), node("d", Color.Transparent)))
    treeWindow {
      model = treeModel(root)
      treeView(model, Modifier.size(100.dp))
    }.use { w ->
      fun redTop() = (0 until 100).first { w.at(50, it).near(Color.Red) }
      // redTop() finds the first y in column 50 whose color is near red, which is the top edge of
      // b.
      w.update()
      // root and a are transparent and fill y 0 to 48, so b starts at 48.
      assertEquals(48, redTop())
      // Expanding a through the model state, rather than through input, starts the slide on the
      // next update.
      model.state.update { it.expand(TreePath(TreePath(null, "root"), "a")) }
      w.update()
      assertEquals(48, redTop(), "a1 is hidden under a when the slide starts")
      w.advance(100)
      assertTrue(redTop() in 49..71, "b moves down as a1 slides in")
      w.advance(200)
      // After 300 ms the slide has settled: a1 fills 48 to 72, so y 50 is blue, and b starts at
      // 72.
      assertEquals(72, redTop())
      assertTrue(w.at(50, 50).near(Color.Blue))
    }
  }
}
