/*
 * Maps any string to null, ignoring the argument entirely.
 */
package elnovia.ui.components

private object TextInputNullStringFirst : (String) -> Nothing? {
    override fun invoke(it: String): Nothing? = null
}
