package elnovia.ui.components.editor

/** Whether typing this character enters it: control characters are not text. */
val Char.isAcceptable: Boolean get() = !isISOControl()
