/*
 * Casts a focus node to Transparent. Any other node kind throws ClassCastException.
 */
package elnovia.ui.core

internal object TransparentCast : (FocusNode) -> FocusNode.Transparent {
    override fun invoke(node: FocusNode) = node as FocusNode.Transparent
}
