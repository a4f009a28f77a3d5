/*
 * Renders a ListItem's own content at full available width by running it inside withModifier with
 * Modifier.fillMaxWidth(), forwarding the options unchanged.
 */
package elnovia.ui.components.list

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.ui.Modifier
import elnovia.ElnoviaContext
import elnovia.ui.withModifier

internal class ListItemRender(val item: ListItem) : (ElnoviaContext, ListItemOpts) -> Unit {
  override fun invoke(scope: ElnoviaContext, opts: ListItemOpts) {
    scope.withModifier(Modifier.fillMaxWidth()) {
      item.content(this, opts)
    }
  }
}
