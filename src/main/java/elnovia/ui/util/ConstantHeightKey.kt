package elnovia.ui.util

/** The height key of rows that all measure alike. */
object ConstantHeightKey
