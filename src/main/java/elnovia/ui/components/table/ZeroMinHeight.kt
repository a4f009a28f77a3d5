/*
 * Maps any incoming minimum height to zero, whatever it was.
 */
package elnovia.ui.components.table

internal object ZeroMinHeight : (Int) -> Int {
    override fun invoke(minHeight: Int): Int {
        return 0
    }
}
