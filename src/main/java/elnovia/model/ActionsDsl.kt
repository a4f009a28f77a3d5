/*
 * Turns a declarative builder block into an Action: the block runs once, filling local sets of
 * requirements, tags, aliases and shortcuts, and returns a presenter. Each time the action is
 * evaluated against an ActionContext, that presenter runs again in a fresh PresenterScope seeded
 * from the default presentation. The scope's final state then makes the action hidden, disabled or
 * enabled. An enabled result carries a perform step that runs the registered callback in a
 * PerformScope and reports whether the event keeps propagating. buildActions collects several such
 * actions through one registrar.
 */
package elnovia.model

import kotlinx.coroutines.CoroutineScope
import org.jetbrains.annotations.Nls
import kotlin.experimental.ExperimentalTypeInference

/**
 * The builder's name and defaultIcon are read only after actionBuilder returns, so the block may
 * reassign them anywhere.
 */
fun buildAction(id: ActionId, @Nls(capitalization = Nls.Capitalization.Title) name: String, actionBuilder: ActionBuilder.() -> Presenter): Action {
    // Hash sets drop a key added twice, but a key added once as required and once as optional
    // lands in both sets.
    val reqs = HashSet<FocusDataKey<*, *>>()
    val ops = HashSet<FocusDataKey<*, *>>()
    val tags = mutableListOf<ActionTag>()
    val aliases = mutableListOf<String>()
    val shortcuts = hashSetOf<CommonTrigger>()
    // Cleared through ShortcutBuilder.disableDirectShortcuts()
    var directShorcutsEnabled = true
    val builder = object : ActionBuilder {
        override var name: String = name
        override var defaultIcon: ThemeKey<String>? = null

        override fun callback(callback: PerformScope.() -> Unit): Presenter {
            return Presenter.Impl {
                // Inside the PresenterScope receiver this registers the fixed block, so an action
                // built with callback is enabled whenever it is not hidden.
                callback(callback)
            }
        }

        override fun dynamic(presenter: PresenterScope.() -> Unit): Presenter {
            return Presenter.Impl(presenter)
        }

        override fun addRequirement(requirement: Requirement<*>) {
            when (requirement) {
                is Requirement.Optional -> ops += requirement.key
                is Requirement.Required -> reqs += requirement.key
            }
        }

        override fun tags(vararg actionTags: ActionTag) {
            tags += actionTags
        }

        override fun nameAliases(vararg actionAliases: String) {
            aliases += actionAliases
        }

        override fun shortcut(shortcut: CommonTrigger) {
            shortcuts += shortcut
        }

        // Shortcuts bound here go into the same set as shortcut(), so both routes behave the same
        // apart from disableDirectShortcuts.
        override fun shortcutBuilder(shorcutBuilder: ShortcutBuilder.() -> Unit) {
            shorcutBuilder(object : ShortcutBuilder {
                override fun disableDirectShortcuts() {
                    directShorcutsEnabled = false
                }
                override fun bind(shortcut: CommonTrigger) {
                    shortcuts += shortcut
                }
            })
        }
    }
    // Only presenters made by callback or dynamic are Presenter.Impl; any other Presenter makes
    // this cast throw ClassCastException.
    val presenter = actionBuilder(builder) as Presenter.Impl

    val defaultPresentation = ActionPresentation(builder.name, aliases, builder.defaultIcon, tags)
    // This lambda runs on every evaluation, and each run builds a new scope, so nothing set by an
    // earlier evaluation carries over.
    return Action(id, reqs, ops, defaultPresentation, directShorcutsEnabled, shortcuts) { actionContext ->
        val presenterScope = object : PresenterScope {
            override var name = defaultPresentation.name
            override var aliases = defaultPresentation.nameAliases
            override var icon = defaultPresentation.icon
            override var tags = defaultPresentation.tags
            override var shortcutAvailable: Boolean = defaultPresentation.shortcutAvailable
            override var enabledInApplicationMenu: Boolean = defaultPresentation.enabledInApplicationMenu
            override var hidden = false
            override var toggle = ActionToggle.NONE

            var callback: (PerformScope.() -> Unit)? = null
            override fun callback(block: PerformScope.() -> Unit) {
                callback = block
            }

            // A Required key missing from the context throws NullPointerException here, while an
            // Optional key yields null.
            @Suppress("UNCHECKED_CAST")
            override val <T> Requirement<T>.value: T
                get() = when (this) {
                    is Requirement.Optional -> actionContext[key]
                    is Requirement.Required -> actionContext[key]!!
                } as T

            override val __internalActionContext: ActionContext = actionContext
        }
        // Runs the user presenter, which may change any of the fields above and register a
        // callback through the scope.
        presenter.presenter(presenterScope)

        val callback = presenterScope.callback
        when {
            // Hidden is checked first, so a callback registered by the presenter is ignored once
            // the action is hidden.
            presenterScope.hidden -> Action.InternalPerform.Hidden
            else -> {
                val presentation = ActionPresentation(
                    presenterScope.name,
                    presenterScope.aliases,
                    presenterScope.icon,
                    presenterScope.tags,
                    presenterScope.shortcutAvailable,
                    callback != null,
                    presenterScope.enabledInApplicationMenu,
                    presenterScope.toggle,
                )
                // The enabled flag passed into the presentation follows this branch: with no
                // callback the action is shown but disabled.
                if (callback == null) {
                    Action.InternalPerform.Disabled(presentation)
                }
                else {
                    Action.InternalPerform.Enabled(presentation) {
                        // The perform lambda's receiver is the CoroutineScope supplied by the
                        // caller; the PerformScope getter returns this captured scope.
                        val coroutineScope = this
                        // Starts as STOP; only a propagate() call during the callback switches it
                        // to CONTINUE, and the value is returned after the callback finishes.
                        var propagate = Propagate.STOP

                        val performScope = object : PerformScope {
                            override val coroutineScope: CoroutineScope
                                get() = coroutineScope
                            override fun propagate() {
                                propagate = Propagate.CONTINUE
                            }

                            @Suppress("UNCHECKED_CAST")
                            override val <T> Requirement<T>.value: T
                                get() = when (this) {
                                    is Requirement.Optional -> actionContext[key]
                                    is Requirement.Required -> actionContext[key]!!
                                } as T

                            override val __internalActionContext = actionContext
                        }
                        callback(performScope)
                        propagate
                    }
                }
            }
        }
    }
}

/** An action that runs [perform] when it is performed: the [buildAction] form of a block that ends in no presenter. */
@OptIn(ExperimentalTypeInference::class)
@OverloadResolutionByLambdaReturnType
@JvmName("buildPerformingAction")
fun buildAction(id: ActionId, @Nls(capitalization = Nls.Capitalization.Title) name: String, perform: ActionBuilder.() -> Unit): Action =
    buildAction(id, name) { val builder = this; callback { builder.perform() } }

/**
 * Actions are added in call order and ids are not compared, so two registrations with the same id
 * both appear in the list.
 */
fun buildActions(body: ActionRegistrar.() -> Unit): List<Action> {
    return buildList {
        object : ActionRegistrar() {
            override fun action(id: ActionId, @Nls(capitalization = Nls.Capitalization.Title) name: String, actionBuilder: ActionBuilder.() -> Presenter) {
                add(buildAction(id, name, actionBuilder))
            }
        }.body()
    }
}

/**
 * Exercises both builder forms: a callback-based action and a dynamic presenter that reads a
 * required key.
 */
private fun test() {
    val SomeKey: FocusDataKey<Int, Int> = LastAppearedDataKey("someKey")

    buildActions {
        action(id= ActionId("id"), name="Name") {
            val someInt = required(SomeKey)
            callback {
                println("someInt: ${someInt.value}")
            }
        }
        action(id= ActionId("id"), name="Name") {
            val someInt = required(SomeKey)

            dynamic {
                // Appends the int to the current name on each evaluation; for example, the default
                // "Name" with value 6 becomes "Name6".
                name += someInt.value
                if (someInt.value == 6) {
                    this@action.callback {
                        propagate()
                    }
                }
                hidden = false
            }
        }
    }
}

/** An action performed directly on its context: [perform] runs where the context has [requirements]. */
fun Action(
  name: ActionId,
  requirements: Set<FocusDataKey<*, *>>,
  presentation: ActionPresentation,
  shortcuts: Set<CommonTrigger>,
  perform: (ActionContext) -> Propagate,
): Action = Action(name, requirements, emptySet(), presentation, true, shortcuts) { actionContext ->
  Action.InternalPerform.youDecide({ perform(actionContext) }, presentation)
}
