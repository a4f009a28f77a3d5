package elnovia.model

import elnovia.ui.events.HandlerScope

/**
 * An action with no requirements, performed by [triggers] (common triggers become its shortcuts):
 * [perform] runs in the performing context and its [Propagate] result, if any, is the action's (else STOP).
 */
fun Action(
  id: ActionId,
  presentation: ActionPresentation,
  triggers: Set<Trigger>,
  perform: HandlerScope.(ActionContext) -> Any?,
): Action = Action(
  identifier = id,
  requirements = emptySet(),
  defaultPresentation = presentation,
  shortcuts = triggers.filterIsInstance<CommonTrigger>().toSet(),
  presenter = { actionContext ->
    Action.InternalPerform.youDecide({ HandlerScope(actionContext).perform(actionContext) as? Propagate ?: Propagate.STOP }, presentation)
  },
)

/** A presentation named [title]. */
fun ActionPresentation(title: String, enabled: Boolean): ActionPresentation = ActionPresentation(name = title, enabled = enabled)
