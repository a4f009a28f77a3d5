package elnovia.ui.components.list

object SelectableFilter : (Pair<*, *>) -> Boolean {
  override fun invoke(p1: Pair<*, *>): Boolean = ((p1).component2() as ListItem).selectable
}
