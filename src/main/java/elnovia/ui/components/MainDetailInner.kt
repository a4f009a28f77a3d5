/*
 * Wraps content so it can take focus. A modifier chain requests focus through the given requester,
 * writes each focus change into the shared focus state, and marks the node as a focus target. The
 * decoration box then gets the content under that modifier. All of this runs inside a runtime
 * scope that is entered first and exited last.
 */
package elnovia.ui.components

import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.FocusState
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.focusTarget
import androidx.compose.ui.focus.onFocusChanged
import elnovia.ElnoviaContext
import elnovia.impl.Runtime
import elnovia.ui.withModifier

private class MainDetailInner(private val mainFocusRequester: FocusRequester, private val mainDecorationBox: (ElnoviaContext, (ElnoviaContext) -> Unit) -> Unit, private val mainFocusState: MutableState<FocusState>) : (ElnoviaContext, (ElnoviaContext) -> Unit) -> Unit {
    override fun invoke(context: ElnoviaContext, content: (ElnoviaContext) -> Unit) {
        Runtime.enterScope(context, 1324)
        val modifier = Modifier.focusRequester(mainFocusRequester)
        val modifier1 = modifier.onFocusChanged(Runtime.closure(emptyArray(), MainDetailFocusChanged(mainFocusState)))
        val modifier2 = modifier1.focusTarget()

        context.withModifier(modifier2, Runtime.closure(arrayOf(mainDecorationBox, content), MainDetailWithModifier(mainDecorationBox, content)))
        Runtime.exitScope(context)
    }
}
