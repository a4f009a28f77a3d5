/*
 * Tests the list component through a Driver window. A list model over six names gets a cell
 * renderer that records each item's options by name, and a confirm callback that appends the
 * confirmed items; tests then read the cursor, selection and search state from the model. Pointer
 * y values step 24 apart from row to row: 12 lands on alpha, 36 on beta, 60 on gamma and 84 on
 * delta.
 */
package elnovia.ui.components.list

import elnovia.ui.testing.Driver
import fleet.compose.theme.components.itemCellColors
import elnovia.StateCell
import elnovia.model.Propagate
import elnovia.state
import elnovia.ui.core.ScrollState
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertTrue
import fleet.compose.theme.graphics.contrast
import fleet.compose.theme.keys.ThemeKeys
import fleet.compose.theme.lightTheme
import org.junit.jupiter.api.Test
import fleet.compose.theme.text.TextMatching

class ListTest {
  private val names = listOf("alpha", "beta", "gamma", "delta", "epsilon", "zeta")

  /**
   * Builds the list, records confirmations into confirmed and each cell's options into cells, and
   * hands the model to onModel.
   */
  private fun listWindow(
    options: ListViewOptions, confirmed: MutableList<List<Any?>>, cells: MutableMap<String, ListItemOpts> = mutableMapOf(), onModel: (ListModel<String>) -> Unit,
  ) = Driver(null) {
    // Confirmation stores the items' values and stops further handling of the event.
    val model = listModel(names, { it }, options, onConfirm = { items -> confirmed += items.map { it.item }; Propagate.STOP }) { name, opts ->
      cells[name] = opts
      defaultListCell(name, itemOpts = opts, colors = { itemCellColors(it) })
    }
    onModel(model)
    listView(model)
  }

  @Test
  fun `keys move the cursor, clicks select and extend the selection, Enter and secondary click confirm`() {
    val confirmed = mutableListOf<List<Any?>>()
    lateinit var model: ListModel<String>
    listWindow(ListViewOptions(multiSelectionEnabled = true, confirmOnClick = false), confirmed) { model = it }.use { w ->
      fun cursor() = model.state.get().cursorKey
      fun selection() = model.state.get().selection.toSet()
      w.click(20, 36)
      assertEquals("beta", cursor())
      w.key("down"); assertEquals("gamma", cursor())
      w.key("end"); assertEquals("zeta", cursor())
      w.key("home"); assertEquals("alpha", cursor())
      // From alpha, a page down moves four rows, to epsilon.
      w.key("pagedown"); assertEquals("epsilon", cursor(), "a page is the four rows that fit")
      w.key("pageup"); assertEquals("alpha", cursor())
      w.key("up"); assertEquals("alpha", cursor(), "the cursor stops at the top")
      // Ctrl-click adds gamma to the selection already at alpha.
      w.modifiers("Ctrl"); w.click(20, 60); w.modifiers()
      assertEquals(setOf("alpha", "gamma"), selection())
      // Shift-click at delta selects the range from gamma, replacing alpha.
      w.modifiers("Shift"); w.click(20, 84); w.modifiers()
      assertEquals(setOf("gamma", "delta"), selection(), "Shift extends from the last Ctrl-clicked item")
      w.key("enter")
      assertEquals(listOf(listOf<Any?>("gamma", "delta")), confirmed)
      // With confirmOnClick off, the left click only selects alpha and the secondary click
      // confirms it.
      w.click(20, 12)
      w.click(20, 12, elnovia.windowManagement.api.MouseButton.Right)
      assertEquals(listOf<Any?>("alpha"), confirmed.last())
    }
  }

  @Test
  fun `with updateCursorOnHover the cursor follows the pointer and a click confirms by default`() {
    val confirmed = mutableListOf<List<Any?>>()
    lateinit var model: ListModel<String>
    listWindow(ListViewOptions(updateCursorOnHover = true), confirmed) { model = it }.use { w ->
      w.move(20, 58); w.move(20, 60) // the first event in a row is its Enter
      assertEquals("gamma", model.state.get().cursorKey)
      // With confirmOnClick left at its default, a single click confirms.
      w.click(20, 12)
      assertEquals(listOf(listOf<Any?>("alpha")), confirmed)
    }
  }

  @Test
  fun `typing opens the speed search, which moves the cursor to the first match and highlights it, Escape closes it and leaves the cursor there`() {
    val cells = mutableMapOf<String, ListItemOpts>()
    lateinit var model: ListModel<String>
    listWindow(ListViewOptions(speedSearchOptions = SpeedSearchOptions.Default()), mutableListOf(), cells) { model = it }.use { w ->
      w.click(20, 12)
      // The query becomes "et", matched in beta, delta and zeta.
      w.type("e"); w.type("t")
      assertEquals("beta", model.state.get().cursorKey, "the first of beta, delta and zeta")
      // Range(1, 3) covers "et" in "beta", indices 1 and 2.
      assertEquals(listOf(TextMatching.Range(1, 3)), cells.getValue("beta").matcher!!.matchedRanges("beta"), "the second character goes after the first")
      assertEquals(emptyList<TextMatching.Range>(), cells.getValue("gamma").matcher!!.matchedRanges("gamma"), "no highlight off the matches")
      // Escape clears the search data and drops the matchers from the cells.
      w.key("escape")
      assertEquals(null, model.searchData.get())
      assertEquals("beta", model.state.get().cursorKey, "the cursor stays where the search left it")
      assertEquals(null, cells.getValue("beta").matcher)
      w.type("ep", framed = false)
      assertEquals("epsilon", model.state.get().cursorKey, "the list keeps the focus after Escape, and characters typed before the field shows add up")
    }
  }

  @Test
  fun `with the search field open, Down moves the list's cursor and Enter confirms its row, the query left as typed`() {
    val confirmed = mutableListOf<List<Any?>>()
    val cells = mutableMapOf<String, ListItemOpts>()
    lateinit var model: ListModel<String>
    listWindow(ListViewOptions(speedSearchOptions = SpeedSearchOptions.Default(), confirmOnClick = false), confirmed, cells) { model = it }.use { w ->
      w.click(20, 12)
      // "e" matches alpha first, so Down moves on to gamma.
      w.type("e")
      w.key("down")
      assertEquals("gamma", model.state.get().cursorKey, "the field sends Down on to the list")
      w.key("enter")
      assertEquals(listOf(listOf<Any?>("gamma")), confirmed)
      // Range(1, 2) is the lone 'e', so Enter added nothing to the query.
      assertEquals(listOf(TextMatching.Range(1, 2)), cells.getValue("beta").matcher!!.matchedRanges("beta"), "no newline in the query")
    }
  }

  @Test
  fun `the shipped theme draws a row's matched text apart from its plain text and readable on the row's fill in each state`() {
    // Each pair is the match text colour and the row fill for one state; 4.5 is the WCAG AA ratio
    // for normal text, and 2 keeps matches distinct from plain text.
    with(ThemeKeys) {
      listOf(listItemTextDefault to listItemBackgroundDefault, listItemTextHovered to listItemBackgroundHovered,
        listItemTextSelected to listItemBackgroundSelected, listItemTextFocused to listItemBackgroundFocused).forEach { (match, fill) ->
        assertTrue(lightTheme[match].contrast(lightTheme[textPrimary]) > 2f, "${match.name} apart from the text")
        assertTrue(lightTheme[match].contrast(lightTheme[fill]) > 4.5f, "${match.name} readable")
      }
    }
  }

  @Test
  fun `a lazily laid out list scrolls the cursor's row into view by the rows' positions`() {
    lateinit var scroll: StateCell<ScrollState>
    Driver(null) {
      scroll = state { ScrollState.empty() }
      // Thirty rows laid out lazily, far more than the window shows.
      val model = listModel((1..30).map { "item$it" }, { it }, ListViewOptions(layoutStrategy = ListViewLayoutStrategy.LazyApproximation)) { name, opts ->
        defaultListCell(name, itemOpts = opts, colors = { itemCellColors(it) })
      }
      listView(model, scrollState = scroll)
    }.use { w ->
      w.click(20, 12)
      w.key("end")
      val s = scroll.get()
      // The bottom position is the content height less the viewport height.
      assertEquals(s.contentSize!!.height - s.scrollSize!!.height, s.position.y, "scrolled to the bottom")
      w.key("home")
      // Home scrolls back to the top, position 0.
      assertEquals(0f, scroll.get().position.y.value)
    }
  }
}
