package elnovia.model.components

/**
 * Same mapping as ExpandParentPath: each path yields its nullable parentPath.
 */
internal object SelectParentPath : (TreePath) -> TreePath? {
    override fun invoke(path: TreePath): TreePath? = path.parentPath
}
