package elnovia.model

import elnovia.ui.core.Initiator
import elnovia.ui.components.editor.EditorModel
import elnovia.ui.components.editor.EditorViewport
import elnovia.ui.components.editor.EditorPopup
import fleet.util.logging.KLogger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import fleet.util.bifurcan.List as DataList

/** The result of a handler or an action: stop here, or let the next one have the event. */
enum class Propagate { STOP, CONTINUE }

/** What an action is bound to: a common trigger (a keymap binds chords to it) or the action's own id. */
sealed interface Trigger

/** The standard keyboard and UI triggers; the keymap binds chords to them. */
enum class CommonTrigger : Trigger {
  ArrowDown, ArrowLeft, ArrowRight, ArrowUp, Cancel, ClosePopup, Confirm, Copy, Cut, End, Find,
  GotoNextHistoryItem, GotoPrevHistoryItem, Home, NextTab, PageDown, PageUp, Paste, PrevTab, Select,
  ShowContextMenu, Tab, Toggle, Typing,

  /** Shift+Tab: focus moves back when no action takes it, as [Tab] moves it forward. */
  BackTab,
}

data class ActionId(val id: String) : Trigger

data class ActionTag(val name: String)

enum class ActionToggle { NONE, ON, OFF }

data class ActionPresentation(
  val name: String,
  val nameAliases: List<String> = emptyList(),
  val icon: ThemeKey<String>? = null,
  val tags: List<ActionTag> = emptyList(),
  val shortcutAvailable: Boolean = true,
  val enabled: Boolean = true,
  val enabledInApplicationMenu: Boolean = true,
  val toggle: ActionToggle = ActionToggle.NONE,
)

/** Computes, in a context, whether and how an action shows and what performing it does. */
fun interface ActionPresenterFunction {
  fun present(actionContext: ActionContext): Action.InternalPerform
}

data class Action(
  val identifier: ActionId,
  val requirements: Set<FocusDataKey<*, *>>,
  val optionalRequirements: Set<FocusDataKey<*, *>> = emptySet(),
  val defaultPresentation: ActionPresentation,
  val directShortcutsEnabled: Boolean = true,
  val shortcuts: Set<CommonTrigger>,
  val presenter: ActionPresenterFunction,
) {
  sealed class InternalPerform(val presentation: ActionPresentation?) {
    class Enabled(presentation: ActionPresentation, val perform: (CoroutineScope.() -> Propagate)?) : InternalPerform(presentation)
    class Disabled(presentation: ActionPresentation) : InternalPerform(presentation)
    data object Hidden : InternalPerform(null)

    companion object {
      fun youDecide(perform: CoroutineScope.() -> Propagate, presentation: ActionPresentation): InternalPerform =
        if (presentation.enabled) Enabled(presentation, perform) else Disabled(presentation)
    }
  }
}

/** The triggers that perform this action: its id, and its shortcuts unless direct shortcuts are off. */
val Action.allTriggers: Set<Trigger>
  get() = if (directShortcutsEnabled) shortcuts + identifier else setOf(identifier)

/**
 * A key of focus data: values of type [F] are put along the focus path, and the context reads their
 * aggregate of type [A].
 */
interface FocusDataKey<F, A> {
  val identifier: String
  fun init(data: ActionContext.Data<F>): ActionContext.Data<A>
  fun reduce(existingAggregateData: ActionContext.Data<A>, newFocusData: ActionContext.Data<F>): ActionContext.Data<A>

  /** Folds the values put under this key in [ActionContext.Data] order: by focus layer, then in the order they were put. */
  @Suppress("UNCHECKED_CAST")
  fun getWeighted(map: Map<FocusDataKey<*, *>, DataList<ActionContext.Data<Any>>>): ActionContext.Data<A>? {
    val items = (map[this] as DataList<ActionContext.Data<F>>? ?: return null).sorted()
    return items.drop(1).fold(init(items.first())) { acc, data -> reduce(acc, data) }
  }
}

/** The focus data collected along a focus path; immutable, each put gives a new context. */
class ActionContext internal constructor(private val data: Map<FocusDataKey<*, *>, DataList<Data<Any>>>) {
  constructor() : this(emptyMap())

  /** A value with the focus layer it came from and its order of appearance. */
  data class Data<T>(val value: T, val focusLayerIndex: Int, val weight: Int) : Comparable<Data<*>> {
    override fun compareTo(other: Data<*>): Int = compareValuesBy(this, other, { it.focusLayerIndex }, { it.weight })
  }

  operator fun <T> get(key: FocusDataKey<*, T>): T? = key.getWeighted(data)?.value

  private val topLayer: Int get() = data.values.maxOfOrNull { list -> list.maxOf { it.focusLayerIndex } } ?: 0
  private val nextWeight: Int get() = data.values.sumOf { it.size }

  fun <T> put(key: FocusDataKey<T, *>, value: T, focusLayerIndex: Int): ActionContext =
    ActionContext(HashMap(data).apply { putWeighted(key, value, focusLayerIndex, nextWeight) })

  /** Puts [value] on the top focus layer, after everything there. */
  fun <T> put(key: FocusDataKey<T, *>, value: T): ActionContext = put(key, value, topLayer)

  /** Puts [value] on the focus layer that [sameLayerAs] comes from. */
  fun <T> put(key: FocusDataKey<T, *>, value: T, sameLayerAs: FocusDataKey<*, *>): ActionContext =
    put(key, value, sameLayerAs.getWeighted(data)?.focusLayerIndex ?: topLayer)

  fun remove(key: FocusDataKey<*, *>): ActionContext = ActionContext(data - key)

  fun <T> replace(key: FocusDataKey<T, *>, value: T): ActionContext = remove(key).put(key, value)

  infix fun performAction(commonTrigger: CommonTrigger): Propagate = performAction(setOf<Trigger>(commonTrigger))

  infix fun performAction(triggers: Set<Trigger>): Propagate =
    this[CommonDataKeys.actionManager]!!.performActionImpl(this, triggers).first

  override fun toString(): String = data.keys.joinToString(prefix = "ActionContext(", postfix = ")") { it.identifier }
}

sealed class Requirement<T>(val key: FocusDataKey<*, T>) {
  class Optional<T>(key: FocusDataKey<*, T>) : Requirement<T>(key)
  class Required<T>(key: FocusDataKey<*, T>) : Requirement<T>(key)
}

interface ShortcutBuilder {
  fun disableDirectShortcuts()
  fun bind(shortcut: CommonTrigger)
}

sealed interface Presenter {
  class Impl(val presenter: PresenterScope.() -> Unit) : Presenter
}

interface ActionBuilder : RequirementsBuilder {
  var name: String
  var defaultIcon: ThemeKey<String>?
  fun callback(callback: PerformScope.() -> Unit): Presenter
  fun dynamic(presenter: PresenterScope.() -> Unit): Presenter
  fun tags(vararg actionTags: ActionTag)
  fun nameAliases(vararg actionAliases: String)
  fun shortcut(shortcut: CommonTrigger)
  fun shortcutBuilder(shorcutBuilder: ShortcutBuilder.() -> Unit)
}

interface PresenterScope {
  var name: String
  var aliases: List<String>
  var icon: ThemeKey<String>?
  var tags: List<ActionTag>
  var shortcutAvailable: Boolean
  var enabledInApplicationMenu: Boolean
  var hidden: Boolean
  var toggle: ActionToggle
  fun callback(block: PerformScope.() -> Unit)
  val <T> Requirement<T>.value: T
  @Suppress("PropertyName")
  val __internalActionContext: ActionContext
}

interface PerformScope {
  val coroutineScope: CoroutineScope
  fun propagate()
  val <T> Requirement<T>.value: T
  @Suppress("PropertyName")
  val __internalActionContext: ActionContext

  // `unused` keeps this apart from the getter of `value` on the JVM.
  fun <T> getValue(requirement: Requirement<T>, unused: Unit = Unit): T = requirement.value
}

abstract class ActionRegistrar {
  abstract fun action(id: ActionId, name: String, actionBuilder: ActionBuilder.() -> Presenter)
}

object ElnoviaActionsLogger {
  val log: KLogger by lazy(ElnoviaActionsLoggerProvider)
}

class RequirementsNotMetException(action: Action, actionContext: ActionContext) :
  Exception("Requirements ${actionContext.missingRequirements(action.requirements).map { it.identifier }} of ${action.identifier.id} are not met")

/**
 * Performs actions in a context: for triggers, the context actions bound to them, the innermost
 * first, until one stops the event.
 */
open class ActionManager(private val coroutineScope: CoroutineScope = CoroutineScope(Dispatchers.Unconfined)) {
  open fun performActionImpl(actionContext: ActionContext, triggers: Set<Trigger>): Pair<Propagate, Deferred<Unit>?> {
    val actions = actionContext[CommonDataKeys.contextActions].orEmpty().asReversed()
    for (action in actions) {
      if (action.allTriggers.none { it in triggers }) continue
      val result = performActionImpl(actionContext, action)
      if (result.first == Propagate.STOP) return result
    }
    return Propagate.CONTINUE to null
  }

  open fun performActionImpl(actionContext: ActionContext, action: Action): Pair<Propagate, Deferred<Unit>?> =
    performImplDoNotUse(action, actionContext, coroutineScope)
}

/** A key press that invoked an action, with the code point it types, if any. */
data class InvocationEvent(val codePoint: Int?)

object CommonDataKeys {
  val actionManager: FocusDataKey<ActionManager, ActionManager> = LastAppearedDataKey("actionManager")
  val contextActions: FocusDataKey<Action, List<Action>> = MultiValueOrderedDataKey("contextActions")
  val initiator: FocusDataKey<Initiator, Initiator> = LastAppearedDataKey("initiator")
  @Suppress("PropertyName")
  val Initiator: FocusDataKey<Initiator, Initiator> @JvmName("getInitiatorUppercase") get() = initiator
  /** Text typed into the focused input; the [CommonTrigger.Typing] actions read it. */
  val typedText: FocusDataKey<String, String> = LastAppearedDataKey("typedText")
  val InvokedFromMenu: FocusDataKey<Unit, Unit> = LastAppearedDataKey("invokedFromMenu")
  /** The model and viewport of the focused editor. */
  val editorModel: FocusDataKey<EditorModel, EditorModel> = LastAppearedDataKey("editorModel")
  val editorViewport: FocusDataKey<EditorViewport, EditorViewport> = LastAppearedDataKey("editorViewport")
  /** The editor popup in focus, and the data of whoever owns its actions. */
  val editorPopup: FocusDataKey<EditorPopup, EditorPopup> = LastAppearedDataKey("editorPopup")
  val actionOwnerData: FocusDataKey<Any?, Any?> = LastAppearedDataKey("actionOwnerData")
  /** The key press that invoked the action. */
  val invocationEvent: FocusDataKey<InvocationEvent, InvocationEvent> = LastAppearedDataKey("invocationEvent")
}

fun performAction(actionContext: ActionContext, trigger: Trigger): Propagate = actionContext.performAction(setOf(trigger))

fun performAction(actionContext: ActionContext, commonTrigger: CommonTrigger): Propagate = actionContext.performAction(commonTrigger)

fun performAction(actionContext: ActionContext, action: Action): Propagate = actionContext.performAction(action)
