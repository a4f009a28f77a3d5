/*
 * Adapts legacy perform-style actions to the presenter model, computes an action's presentation in
 * a context, and performs actions from an ActionContext. The presentation and performImplDoNotUse
 * functions both check requirements first, then call the action's presenter, which returns Hidden,
 * Disabled or Enabled with an optional perform block. Performing launches that block in a traced
 * coroutine and returns its Propagate result with a Deferred that completes with the job. The
 * ActionContext helpers fetch the ActionManager from the context and hand it triggers or an
 * action; the AndWait forms also await that Deferred.
 */
package elnovia.model

import fleet.tracing.span
import fleet.tracing.spannedScope
import fleet.tracing.runtime.currentSpan
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.launch
import org.jetbrains.annotations.Nls

@Deprecated("to be removed")
typealias ActionPresenter = (ActionContext, ActionPresentation) -> ActionPresentation?

@Deprecated("to be removed")
typealias Perform = CoroutineScope.(ActionContext) -> Propagate

@Deprecated("Use actions DSL")
fun Action(
  identifier: ActionId,
  requirements: Set<FocusDataKey<*, *>> = emptySet(),
  defaultPresentation: ActionPresentation,
  presenter: ((ActionContext, ActionPresentation) -> ActionPresentation?)? = null,
  shortcuts: Set<CommonTrigger> = emptySet(),
  perform: (CoroutineScope, ActionContext) -> Propagate,
): Action =
  Action(
    identifier = identifier,
    requirements = requirements,
    defaultPresentation = defaultPresentation,
    shortcuts = shortcuts,
    presenter = { actionContext: ActionContext ->
      presentLegacyAction(presenter, defaultPresentation, perform, actionContext)
    }
  )

/**
 * The presenter's result is extended, not replaced: the tags and aliases given here are appended
 * after whatever the presenter returns, so returned tags [B] with tags = [A] give [B, A].
 */
@Deprecated("Use data class Action and set defaultPresentation instead of using this overload")
fun Action(
  identifier: ActionId,
  @Nls(capitalization = Nls.Capitalization.Title) name: String,
  perform: (CoroutineScope, ActionContext) -> Propagate,
  presenter: ((ActionContext, ActionPresentation) -> ActionPresentation?)? = null,
  requirements: Set<FocusDataKey<*, *>> = emptySet(),
  shortcut: CommonTrigger? = null,
  tags: List<ActionTag> = listOf(),
  nameAliases: List<String> = listOf(),
): Action =
  Action(
    identifier = identifier,
    requirements = requirements,
    defaultPresentation = ActionPresentation(
      name,
      nameAliases = nameAliases,
      tags = tags
    ),
    presenter = presenter?.let { overloadedPresenter ->
      { actionContext: ActionContext, defaultPresentation: ActionPresentation ->
        overloadedPresenter(actionContext, defaultPresentation)?.let { presentation: ActionPresentation ->
          presentation.copy(tags = presentation.tags + tags, nameAliases = presentation.nameAliases + nameAliases)
        }
      }
    },
    shortcuts = shortcut?.let { setOf(shortcut) } ?: emptySet(),
    perform = perform,
  )

/**
 * Returns null for a hidden action or a failing presenter, because Hidden carries no presentation;
 * otherwise the Enabled or Disabled presentation is returned.
 */
fun Action.presentation(actionContext: ActionContext): ActionPresentation? {
  return if (actionContext.meetsRequirements(requirements)) {
    try {
      presenter.present(actionContext)
    }
    catch (e: Throwable) {
      // A failing presenter is logged and the action is hidden (null) rather than propagating the
      // error.
      ElnoviaActionsLogger.log.error(e) { "Cannot build presentation for action ${defaultPresentation.name}" }
      null
    }?.presentation
  }
  else {
    // Unmet requirements keep the action visible but disabled, and the presenter is not consulted.
    defaultPresentation.copy(
      enabled = false,
    )
  }
}

/**
 * Returns the Propagate result and a Deferred that completes when the launched perform finishes,
 * or a Deferred that is already complete when nothing is launched.
 */
internal fun performImplDoNotUse(
  action: Action,
  actionContext: ActionContext,
  scope: CoroutineScope,
): Pair<Propagate, Deferred<Unit>> =
  if (actionContext.meetsRequirements(action.requirements)) {
    // The presenter is re-run here, so an action hidden or disabled at this moment is not
    // performed.
    when (val internalPerform = action.presenter.present(actionContext)) {
      is Action.InternalPerform.Enabled -> {
        val perform = internalPerform.perform
        if (perform != null) {
          // Stays STOP unless the launched block reaches the assignment below before this function
          // returns.
          var propagate: Propagate = Propagate.STOP
          // Read in the caller's context before launching, so the action span can record it as its
          // cause.
          val parentSpan = currentSpan
          val deferred = CompletableDeferred<Unit>()
          // UNDISPATCHED runs the block on the caller's thread until its first suspension, so the
          // perform block usually assigns propagate before the pair is built.
          scope.launch(start = CoroutineStart.UNDISPATCHED) {
            spannedScope("action", {
              set("trigger", action.shortcuts.toString())
              set("id", action.identifier.id)
              // Links the action span to whatever span was active when performing was requested.
              setCause(parentSpan)
            }) {
              propagate = span("perform") {
                perform(this)
              }
            }
          }.invokeOnCompletion { ex ->
            if (ex == null) {
              deferred.complete(Unit)
            } else {
              // A failed or cancelled job fails the Deferred, so awaiting callers get the same
              // exception.
              deferred.completeExceptionally(ex)
            }
          }
          propagate to deferred
        }
        else {
          // Already-completed deferred, so performActionAndWait returns at once when nothing runs.
          Propagate.CONTINUE to CompletableDeferred(Unit)
        }
      }
      else -> Propagate.CONTINUE to CompletableDeferred(Unit)
    }
  }
  else {
    // Unmet requirements perform nothing and let the event pass on to the next action.
    Propagate.CONTINUE to CompletableDeferred(Unit)
  }

/**
 * The block is launched and STOP is returned at once, so the event is consumed whatever the block
 * later does.
 */
@Deprecated("use action dsl")
fun sagaAction(block: suspend ActionContext.() -> Unit): (CoroutineScope, ActionContext) -> Propagate = { scope, actionContext ->
  scope.launch {
    block(actionContext)
  }
  Propagate.STOP
}

val CARET_OR_SELECTION_CHANGE_ACTION_TAG = ActionTag("CaretOrSelectionChange")

fun ActionContext.performAction(actionId: ActionId): Propagate {
  return performAction(setOf(actionId))
}

fun ActionContext.performAction(commonTrigger: CommonTrigger): Propagate {
  return performAction(setOf(commonTrigger))
}

fun ActionContext.performAction(trigger: Trigger): Propagate {
  return performAction(setOf(trigger))
}

fun ActionContext.performActionViaTriggers(triggers: Set<Trigger>): Propagate =
  performAction(triggers)

/**
 * Throws NullPointerException when the context holds no ActionManager; only the Propagate result
 * is kept, and the Deferred is dropped.
 */
fun ActionContext.performAction(triggers: Set<Trigger>): Propagate =
  this[CommonDataKeys.actionManager]!!.performActionImpl(this, triggers).first

fun ActionContext.performAction(action: Action): Propagate =
  this[CommonDataKeys.actionManager]!!.performActionImpl(this, action).first

suspend fun ActionContext.performActionAndWait(trigger: Trigger): Propagate =
  performActionAndWait(setOf(trigger))

/**
 * The Deferred is null when no action matched, so nothing is awaited; otherwise this suspends
 * until the perform job ends and rethrows its failure.
 */
suspend fun ActionContext.performActionAndWait(triggers: Set<Trigger>): Propagate =
  this[CommonDataKeys.actionManager]!!.performActionImpl(this, triggers).let { (propagate, deferred) ->
    deferred?.await()
    propagate
  }

suspend fun ActionContext.performActionAndWait(action: Action): Propagate =
  this[CommonDataKeys.actionManager]!!.performActionImpl(this, action).let { (propagate, deferred) ->
    deferred?.await()
    propagate
  }

/**
 * An empty requirement set is always met.
 */
fun ActionContext.meetsRequirements(requirements: Set<FocusDataKey<*, *>>): Boolean =
  requirements.all { this[it] != null }

/**
 * Lists the unset keys in the set's iteration order; RequirementsNotMetException uses them in its
 * message.
 */
fun ActionContext.missingRequirements(requirements: Set<FocusDataKey<*, *>>): List<FocusDataKey<*, *>> =
  requirements.filter { this[it] == null }

fun ActionContext.assertRequirementsAreMet(action: Action) {
  if (!meetsRequirements(action.requirements)) throw RequirementsNotMetException(action, this)
}

/**
 * The legacy perform is wrapped so it receives the launched coroutine as its scope.
 */
private fun presentLegacyAction(
  presenter: ((ActionContext, ActionPresentation) -> ActionPresentation?)?,
  defaultPresentation: ActionPresentation,
  perform: (CoroutineScope, ActionContext) -> Propagate,
  actionContext: ActionContext,
): Action.InternalPerform =
  if (presenter == null) {
    //we display enabled action and perform it
    Action.InternalPerform.Enabled(
      perform = {
        perform(this, actionContext)
      },
      presentation = defaultPresentation,
    )
  }
  else {
    val presentation = presenter(actionContext, defaultPresentation)
    // With no presenter the action is always enabled; a presenter returning null hides it.
    if (presentation == null) {
      //we don't display action
      Action.InternalPerform.Hidden
    }
    else {
      // A presenter that returns a presentation with enabled = false gives Disabled here, so the
      // action is shown but is not performed.
      Action.InternalPerform.youDecide(
        perform = {
          perform(this, actionContext)
        },
        presentation = presentation,
      )
    }
  }
