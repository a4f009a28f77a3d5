package elnovia.ui.components

/** The axis along which something is dragged or scrolled. */
enum class DragDirection { HORIZONTAL, VERTICAL }
