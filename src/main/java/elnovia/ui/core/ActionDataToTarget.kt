/*
 * Lambda that unwraps an action context data entry into the focus target it holds.
 */
package elnovia.ui.core

import elnovia.model.ActionContext

private val ActionDataToTarget = { it: ActionContext.Data<FocusNode.Target> -> it.value }
