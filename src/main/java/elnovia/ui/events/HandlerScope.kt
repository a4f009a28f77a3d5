/*
 * Builds the receiver scope for event handlers, giving them an ActionContext that is computed only
 * when first read, while all ReadScope calls go to ReadScope.Empty. Each constructor wraps its
 * source in a Lazy. The focus-node and collector variants collect the context with false and add
 * the initiator under CommonDataKeys.initiator, while the ready-made variant is used unchanged.
 */
package elnovia.ui.events

import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocal
import androidx.compose.runtime.ReadOnlyComposable
import fleet.compose.theme.ActionContextCollector
import elnovia.Bindings
import elnovia.CapturedBindings
import elnovia.Cell
import elnovia.ElnoviaKey
import elnovia.ReadScope
import elnovia.model.ActionContext
import elnovia.model.CommonDataKeys
import elnovia.ui.core.FocusNode
import elnovia.ui.core.Initiator
import elnovia.ui.core.ElnoviaDsl
import elnovia.ui.core.actionContext

@ElnoviaDsl
class HandlerScope private constructor(private val actionContextLazy: Lazy<ActionContext>) : ReadScope by ReadScope.Empty {
  /**
   * The first read runs the collection, and later reads reuse the cached result.
   */
  val actionContext: ActionContext
    get() = actionContextLazy.value

  @Deprecated("Please, use constructor with ActionContextCollector instead")
  constructor(focusNode: FocusNode, initiator: Initiator) : this(lazy { actionContext(focusNode, false).put(CommonDataKeys.initiator, initiator) })
  constructor(contextCollector: ActionContextCollector, initiator: Initiator) : this(lazy { contextCollector.collectActionContext(false).put(CommonDataKeys.initiator, initiator) })
  /**
   * lazyOf wraps an already computed context, so no initiator is added here.
   */
  constructor(actionContext: ActionContext) : this(lazyOf(actionContext))
}
