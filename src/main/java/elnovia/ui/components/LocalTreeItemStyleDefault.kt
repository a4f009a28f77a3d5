/*
 * Singleton function object returning TreeItemStyle.Rectangular on every invocation, with no
 * arguments.
 */
package elnovia.ui.components

internal object LocalTreeItemStyleDefault : () -> TreeItemStyle {
    override fun invoke(): TreeItemStyle {
        return TreeItemStyle.Rectangular
    }

}
