package elnovia.ui.components.list

import androidx.compose.ui.unit.Dp
import elnovia.ui.components.ScrollBarVisibility

data class ListViewOptions(
  /** Confirms selected item on pointer click. */
  val confirmOnClick: Boolean = true,
  /** Auto selects first item on creation */
  val selectFirstItem: Boolean = false,
  /** Select first item on list being focused if no other item is selected */
  val selectFirstItemOnFocus: Boolean = true,
  /** Updates cursor position to hovered item */
  val updateCursorOnHover: Boolean = false,
  /** Resets cursor to default when mouse leaves list view */
  val resetCursorOnMouseLeave: Boolean = updateCursorOnHover,
  /** Resets cursor to default when escape is pressed */
  val resetCursorOnCancel: Boolean = false,
  /** Selects item on cursor move */
  val updateSelectionWithCursor: Boolean = true,
  /** Home/End actions are enabled */
  val homeEndActionsEnabled: Boolean = true,
  /** When up/down are pressed for list item navigation should selection be affected */
  val keyboardSelectActionEnabled: Boolean = !updateSelectionWithCursor,
  /** Multi-selection is enabled */
  val multiSelectionEnabled: Boolean = false,
  /** Item context actions should be shown when right-clicked or when key binding is triggered */
  val contextActionsEnabled: Boolean = true,
  /** Use autohiding or always keeping scrollbar visible */
  val scrollBarVisibility: ScrollBarVisibility = ScrollBarVisibility.SHOW_ON_HOVER,
  /** Fuzzy find options for filtering view content  */
  val speedSearchOptions: SpeedSearchOptions = SpeedSearchOptions.None,
  /** Vertical padding for list view */
  val verticalPadding: Dp = Dp(0f),
  /** Extra space allowed for scrolling past the last item */
  val overscroll: Overscroll = Overscroll.None,
  /** Whether list items' heights can be calculated ahead of time */
  val layoutStrategy: ListViewLayoutStrategy = ListViewLayoutStrategy.EagerHeightKeyApproximation(),
  /** The arrow keys move from the last item to the first and back */
  val wrapAroundSelection: Boolean = false,
) {
  sealed class Overscroll {
    abstract fun calculate(scrollHeight: Int, lastItemHeight: Int): Int

    data object None : Overscroll() {
      override fun calculate(scrollHeight: Int, lastItemHeight: Int): Int = 0
    }

    data object Full : Overscroll() {
      override fun calculate(scrollHeight: Int, lastItemHeight: Int): Int =
        (scrollHeight - lastItemHeight).coerceAtLeast(0)
    }
  }
}
