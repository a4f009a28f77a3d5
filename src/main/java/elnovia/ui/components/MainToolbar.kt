package elnovia.ui.components

enum class MainToolbar {
  /**
   * Floating main toolbar on the top of window.
   */
  Old,

  /**
   * Default merged toolbar on the top of window in title bar
   */
  New,
}
