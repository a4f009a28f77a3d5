package elnovia.ui.components.list

import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.MutableState
import elnovia.ui.components.FocusTargetScope

internal class InnerListItemCell(
    private val filteredListModel: ListModel<*>,
    private val listItemKey: Any?,
    private val childFocused: MutableState<Boolean>,
    private val focusTargetScope: FocusTargetScope
) : kotlin.jvm.functions.Function1<elnovia.ElnoviaContext, kotlin.Unit> {

    override operator fun invoke(
        rememberContext: elnovia.ElnoviaContext
    ) {
        // Remembers mutableStateOf(true) keyed on Unit in the context's state slots.
        elnovia.impl.Runtime.enterScope(rememberContext, 1770)
        val key = rememberContext
        val key1 = Unit
        val applierString = if (key.elnoviaState != null) elnovia.impl.loadAny(
            key.elnoviaState!!
        ) else null
        if (key.elnoviaState != null) elnovia.impl.storeAny(
            key.elnoviaState!!,
            key1
        )
        val applierString1 = if (key.elnoviaState != null) elnovia.impl.loadAny(
            key.elnoviaState!!
        ) else null
        val smartMutableState = if (applierString == key1 && applierString1 != null) {
            applierString1
        } else key.run {
            if (applierString1 is androidx.compose.runtime.RememberObserver) {
                with(key) {
                    if (key.elnoviaState != null) {
                        // Scopes stay protected while the observer callback runs.
                        val elnoviaState = key.elnoviaState!!
                        val oldValue = elnoviaState.scopesProtected
                        elnoviaState.scopesProtected = true
                        try {
                            try {
                                applierString1.onForgotten()
                            } catch (throwable: Throwable) {
                                androidx.compose.runtime.runtimeLogger.error(
                                    throwable,
                                    "Failed to call onForgotten on $applierString1"
                                )
                            }
                        } finally {
                            elnoviaState.scopesProtected = oldValue
                        }
                    } else {
                        try {
                            applierString1.onForgotten()
                        } catch (throwable: Throwable) {
                            androidx.compose.runtime.runtimeLogger.error(
                                throwable,
                                "Failed to call onForgotten on $applierString1"
                            )
                        }
                    }
                }
            }
            with(key) {
                if (key.elnoviaState != null) {
                    val elnoviaState = key.elnoviaState!!
                    val oldValue = elnoviaState.scopesProtected
                    elnoviaState.scopesProtected = true
                    try {
                        androidx.compose.runtime.mutableStateOf(
                            true
                        ).apply {
                            if (this is androidx.compose.runtime.RememberObserver && key.elnoviaState != null) {
                                try {
                                    this.onRemembered()
                                } catch (throwable: Throwable) {
                                    androidx.compose.runtime.runtimeLogger.error(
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
                    androidx.compose.runtime.mutableStateOf(
                        true
                    ).apply {
                        if (this is androidx.compose.runtime.RememberObserver && key.elnoviaState != null) {
                            try {
                                this.onRemembered()
                            } catch (throwable: Throwable) {
                                androidx.compose.runtime.runtimeLogger.error(
                                    throwable,
                                    "Failed to call onRemembered on $this"
                                )
                            }
                        }
                    }
                }
            }
        }
        if (key.elnoviaState != null) elnovia.impl.storeAny(
            key.elnoviaState!!,
            smartMutableState
        )

        @Suppress("UNCHECKED_CAST")
        val stillInComposition =
            smartMutableState as MutableState<Boolean>
        elnovia.impl.Runtime.exitScope(rememberContext)
        elnovia.impl.Runtime.enterScope(rememberContext, 1771)
        val key3 = Unit
        val key4 = StillInCompositionEffect(stillInComposition)
        DisposableEffect(
            rememberContext,
            key3,
            key4
        )
        elnovia.impl.Runtime.exitScope(rememberContext)

        if (childFocused.value && rememberContext.read(filteredListModel.state).cursorKey == listItemKey) {
            val bindings = rememberContext.bindings
            elnovia.impl.Runtime.enterScope(rememberContext, 1772)
            val key6 = Unit
            val key7 = ChildFocusEffect(
                bindings,
                rememberContext,
                filteredListModel,
                listItemKey,
                focusTargetScope,
                childFocused,
                stillInComposition
            )
            DisposableEffect(
                rememberContext,
                key6,
                key7
            )
            elnovia.impl.Runtime.exitScope(rememberContext)
        }
    }

    private fun readStillInComposition(stillInComposition: MutableState<Boolean>): Boolean =
        stillInComposition.value

    private fun writeStillInComposition(
        stillInComposition: MutableState<Boolean>,
        value: Boolean
    ) {
        stillInComposition.value = value
    }
}
