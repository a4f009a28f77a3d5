package elnovia.ui.components

/**
 * When a scroll bar shows: always, while the pointer is over it, and/or for a while after the position
 * moved; [firstRender] also shows it for a while when it first appears.
 */
data class ScrollBarVisibility(
  val alwaysVisible: Boolean = false,
  val visibleOnHover: Boolean = false,
  val visibleOnScroll: Boolean = false,
  val firstRender: Boolean = false,
) {
  companion object {
    val SHOW_ON_HOVER: ScrollBarVisibility = ScrollBarVisibility(visibleOnHover = true)
    val SHOW_ON_SCROLL: ScrollBarVisibility = ScrollBarVisibility(visibleOnScroll = true)
  }
}
