package elnovia.model.components

/**
 * Same mapping as TreeModelExpandToExpand: each path yields its nullable parentPath.
 */
internal object TreeModelSelectToExpand : (TreePath) -> TreePath? {
    override fun invoke(path: TreePath): TreePath? = path.parentPath
}
