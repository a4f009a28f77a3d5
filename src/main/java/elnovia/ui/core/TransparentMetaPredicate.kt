/*
 * Matches only Transparent focus nodes whose meta collection is non-empty.
 */
package elnovia.ui.core

internal object TransparentMetaPredicate : (FocusNode) -> Boolean {
    override fun invoke(node: FocusNode) = node is FocusNode.Transparent && node.meta.isNotEmpty()
}
