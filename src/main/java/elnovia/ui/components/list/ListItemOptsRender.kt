/*
 * Binds one row value to a render algorithm, so callers only supply the context and ListItemOpts
 * when invoking it.
 */
package elnovia.ui.components.list

import elnovia.ElnoviaContext

internal class ListItemOptsRender<T>(
  private val algorithm: ElnoviaContext.(T, ListItemOpts) -> Unit,
  private val row: T
) : (ElnoviaContext, ListItemOpts) -> Unit {
  override fun invoke(scope: ElnoviaContext, opts: ListItemOpts) {
    algorithm(scope, row, opts)
  }
}
