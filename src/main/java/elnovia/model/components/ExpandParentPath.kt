/*
 * Function object that maps a tree path to its parent path.
 */
package elnovia.model.components

internal object ExpandParentPath : (TreePath) -> TreePath? {
    override fun invoke(path: TreePath): TreePath? = path.parentPath
}
