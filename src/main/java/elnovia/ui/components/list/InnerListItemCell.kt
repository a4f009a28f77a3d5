/*
 * Renders one list item cell by remembering a boolean state, initially true, in the context's
 * state slots and handing it to a disposable effect that is always registered. A second disposable
 * effect is added only while a child holds focus and this item's key equals the model's cursor
 * key. That effect receives the bindings, the model, the key, the focus target scope, the
 * childFocused flag and the remembered state. Each step runs inside its own numbered
 * enterScope/exitScope pair.
 */
package elnovia.ui.components.list

import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.MutableState
import elnovia.ui.components.FocusTargetScope
import androidx.compose.runtime.RememberObserver
import elnovia.impl.Runtime
import elnovia.impl.loadAny
import elnovia.impl.storeAny
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.runtimeLogger
import elnovia.ElnoviaContext

internal class InnerListItemCell(
    private val filteredListModel: ListModel<*>,
    private val listItemKey: Any?,
    private val childFocused: MutableState<Boolean>,
    private val focusTargetScope: FocusTargetScope
) : (ElnoviaContext) -> Unit {

    override operator fun invoke(
        context: ElnoviaContext
    ) {
        // Remembers mutableStateOf(true) keyed on Unit in the context's state slots.
        Runtime.enterScope(context, 1770)
        // The key is always Unit, so after the first pass has stored it, storedKey equals key and
        // the existing state is reused.
        val key = Unit
        // The key slot is read before Unit is written back, and the value slot is read after that,
        // so every pass reads and writes the slots in the same order.
        val storedKey = if (context.elnoviaState != null) loadAny(
            context.elnoviaState!!
        ) else null
        if (context.elnoviaState != null) storeAny(
            context.elnoviaState!!,
            key
        )
        val storedValue = if (context.elnoviaState != null) loadAny(
            context.elnoviaState!!
        ) else null
        // Example: on the first pass storedKey is null, so a new state is created; on a later pass
        // storedKey is Unit and storedValue is that state, so it is returned unchanged.
        val remembered = if (storedKey == key && storedValue != null) {
            storedValue
        } else context.run {
            // A replaced value that is a RememberObserver gets onForgotten first; a failure is
            // logged rather than rethrown, so the new state is still created.
            if (storedValue is RememberObserver) {
                with(context) {
                    if (context.elnoviaState != null) {
                        // Scopes stay protected while the observer callback runs.
                        val elnoviaState = context.elnoviaState!!
                        // The previous flag is restored in finally, so any enclosing protected
                        // section keeps its own setting.
                        val oldValue = elnoviaState.scopesProtected
                        elnoviaState.scopesProtected = true
                        try {
                            try {
                                storedValue.onForgotten()
                            } catch (throwable: Throwable) {
                                runtimeLogger.error(
                                    throwable,
                                    "Failed to call onForgotten on $storedValue"
                                )
                            }
                        } finally {
                            elnoviaState.scopesProtected = oldValue
                        }
                    } else {
                        try {
                            storedValue.onForgotten()
                        } catch (throwable: Throwable) {
                            runtimeLogger.error(
                                throwable,
                                "Failed to call onForgotten on $storedValue"
                            )
                        }
                    }
                }
            }
            // Without elnoviaState the state is still created, but onRemembered cannot fire
            // because its check also requires elnoviaState.
            with(context) {
                if (context.elnoviaState != null) {
                    val elnoviaState = context.elnoviaState!!
                    val oldValue = elnoviaState.scopesProtected
                    elnoviaState.scopesProtected = true
                    try {
                        mutableStateOf(
                            true
                        ).apply {
                            if (this is RememberObserver && context.elnoviaState != null) {
                                try {
                                    this.onRemembered()
                                } catch (throwable: Throwable) {
                                    runtimeLogger.error(
                                        throwable,
                                        "Failed to call onRemembered on $this"
                                    )
                                }
                            }
                        }
                    } finally {
                        elnoviaState.scopesProtected = oldValue
                    }
                } else {
                    mutableStateOf(
                        true
                    ).apply {
                        if (this is RememberObserver && context.elnoviaState != null) {
                            try {
                                this.onRemembered()
                            } catch (throwable: Throwable) {
                                runtimeLogger.error(
                                    throwable,
                                    "Failed to call onRemembered on $this"
                                )
                            }
                        }
                    }
                }
            }
        }
        // With no elnoviaState nothing is stored, so every pass builds a fresh state.
        if (context.elnoviaState != null) storeAny(
            context.elnoviaState!!,
            remembered
        )

        // This cast relies on this slot holding only the result of mutableStateOf(true), as
        // created above.
        @Suppress("UNCHECKED_CAST")
        val stillInComposition =
            remembered as MutableState<Boolean>
        Runtime.exitScope(context)
        // Scope ids 1770, 1771 and 1772 keep the remembered value, the fixed effect and the
        // conditional effect in separate groups.
        Runtime.enterScope(context, 1771)
        DisposableEffect(
            context,
            Unit,
            StillInCompositionEffect(stillInComposition)
        )
        Runtime.exitScope(context)

        // FocusPropertiesBlock reads the cursor with readNonReactive, whereas this check uses
        // context.read; both conditions must hold for the focus effect to be registered.
        if (childFocused.value && context.read(filteredListModel.state).cursorKey == listItemKey) {
            // Bindings are taken from the context before scope 1772 is entered and are passed to
            // the effect.
            val bindings = context.bindings
            Runtime.enterScope(context, 1772)
            DisposableEffect(
                context,
                Unit,
                ChildFocusEffect(
                    bindings,
                    context,
                    filteredListModel,
                    listItemKey,
                    focusTargetScope,
                    childFocused,
                    stillInComposition
                )
            )
            Runtime.exitScope(context)
        }
    }

    /**
     * Reading value goes through the snapshot state, so a read inside observed code is tracked.
     */
    private fun readStillInComposition(stillInComposition: MutableState<Boolean>): Boolean =
        stillInComposition.value

    /**
     * Writing value updates the shared state object that both effects were given.
     */
    private fun writeStillInComposition(
        stillInComposition: MutableState<Boolean>,
        value: Boolean
    ) {
        stillInComposition.value = value
    }
}
