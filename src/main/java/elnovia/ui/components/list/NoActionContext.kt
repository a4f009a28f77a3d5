/*
 * Supplier that always yields null in place of an ActionContext.
 */
package elnovia.ui.components.list

import elnovia.model.ActionContext

object NoActionContext : () -> ActionContext? {
  override fun invoke(): ActionContext? = null
}
