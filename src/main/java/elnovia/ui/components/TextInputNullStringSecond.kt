/*
 * A second string function that discards its input and always returns null.
 */
package elnovia.ui.components

private object TextInputNullStringSecond : (String) -> Nothing? {
    override fun invoke(it: String): Nothing? = null
}
