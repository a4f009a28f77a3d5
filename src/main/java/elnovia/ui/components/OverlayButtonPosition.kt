package elnovia.ui.components

/** The edge of its content that an [overlayButton] sits on. */
enum class OverlayButtonPosition { Top, Bottom }
