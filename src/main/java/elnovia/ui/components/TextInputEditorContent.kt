/*
 * Wraps TextInputEditorLayout in a Box and forwards every constructor value to it unchanged. The
 * Box's own scope is passed to the layout, which needs it to size its disabled-state mouse blocker
 * to the box. No value is transformed here, so any change to the layout's parameters must be
 * mirrored in this forwarding.
 */
package elnovia.ui.components

import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.FocusState

import elnovia.ElnoviaContext
import elnovia.ui.components.editor.EditorData
import elnovia.ui.components.editor.EditorModel
import elnovia.ui.events.HandlerScope

/**
 * Box wrapping the text input editor layout.
 * Captures the editor setup parameters.
 */
internal class TextInputEditorContent(
    private val editorModel: EditorModel,
    private val editorData: EditorData,
    private val onCancel: (HandlerScope.(String) -> Unit)?,
    private val wrappedEditorModel: EditorModel,
    private val onConfirm: (HandlerScope.(String) -> Unit)?,
    private val focusRequester: FocusRequester,
    private val style: TextInputStyle,
    private val stateColors: TextInputStateColors,
    private val minHeightLines: Int,
    private val maxHeightLines: Int,
    private val prefixBuilder: (ElnoviaContext.() -> Unit)?,
    private val suffixBuilder: (ElnoviaContext.() -> Unit)?,
    private val prefixAlignment: Alignment.Vertical,
    private val themedEditorData: EditorData,
    private val placeholderBuilder: (ElnoviaContext.() -> Unit)?,
    private val suffixAlignment: Alignment.Vertical,
    private val currentEnabledDelegate: State<Boolean>,
    private val focusStateDelegate: MutableState<FocusState?>,
    private val thisInvoke: FocusTargetScope,
) : (ElnoviaContext) -> Unit {
    override fun invoke(context: ElnoviaContext) = context.box()

    /**
     * A fresh TextInputEditorLayout is built on every invocation. It keeps no state of its own, so
     * only the shared State and MutableState holders carry values from one call to the next.
     */
    private fun ElnoviaContext.box() {
        // propagateMinConstraints passes the Box's incoming minimum size on to its children, so
        // the editor layout is measured against the same minimum as the box.
        Box(
            content = {
                TextInputEditorLayout(
                    editorModel = editorModel,
                    editorData = editorData,
                    onCancel = onCancel,
                    onConfirm = onConfirm,
                    wrappedEditorModel = wrappedEditorModel,
                    focusRequester = focusRequester,
                    style = style,
                    stateColors = stateColors,
                    minHeightLines = minHeightLines,
                    maxHeightLines = maxHeightLines,
                    prefixBuilder = prefixBuilder ?: EmptySegment,
                    suffixBuilder = suffixBuilder ?: EmptySegment,
                    prefixAlignment = prefixAlignment,
                    themedEditorData = themedEditorData,
                    placeholderBuilder = placeholderBuilder ?: {},
                    suffixAlignment = suffixAlignment,
                    currentEnabledDelegate = currentEnabledDelegate,
                    focusStateDelegate = focusStateDelegate,
                    thisInvoke = thisInvoke,
                ).apply { invoke(this@Box) }
            },
            propagateMinConstraints = true
        )
    }
}

/** An empty node, standing in for a missing prefix or suffix so that the segments keep their places. */
private val EmptySegment: ElnoviaContext.() -> Unit = { Box() }
