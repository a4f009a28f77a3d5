/*
 * Wraps the decoration box in a modifier that lets it be focused on request, observed and focused,
 * then renders it with the supplied content on the same scope. MainDetailFocusChanged copies each
 * focus change into focusStateDelegate.
 */
package elnovia.ui.components

import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.FocusState
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.focusTarget
import androidx.compose.ui.focus.onFocusChanged

import elnovia.impl.Runtime
import elnovia.ui.withModifier

// Makes the main decoration a focus target that reports its focus state.
internal class MainDetailFocusTarget(
    private val focusRequester: FocusRequester,
    private val mainDecorationBox: (FocusTargetScope, (FocusTargetScope) -> Unit) -> Unit,
    private val focusStateDelegate: MutableState<FocusState>,
) : (FocusTargetScope, (FocusTargetScope) -> Unit) -> Unit {
    override fun invoke(innerMainDetail: FocusTargetScope, it: (FocusTargetScope) -> Unit): Unit {
        Runtime.enterScope(innerMainDetail, 1348)
        // The focusRequester and onFocusChanged modifiers must come before focusTarget in the
        // chain, so that the requester and the listener both act on this target.
        val modifier = Modifier.focusRequester(focusRequester).onFocusChanged(Runtime.closure(arrayOf<Any?>(), MainDetailFocusChanged(focusStateDelegate))).focusTarget()
        innerMainDetail.withModifier(modifier, Runtime.closure(arrayOf<Any?>(mainDecorationBox, it), MainDetailWithModifierBody(mainDecorationBox, innerMainDetail, it)))
        Runtime.exitScope(innerMainDetail)
    }
}
