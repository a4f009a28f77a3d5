/*
 * Maps any incoming minimum width to zero, whatever it was.
 */
package elnovia.ui.components.table

internal object ZeroMinWidth : (Int) -> Int {
    override fun invoke(minWidth: Int): Int {
        return 0
    }
}
