/*
 * Scrolls the given target into view when its tab is the active one, and skips the animation on
 * the first render.
 */
package elnovia.ui.components.tabs

import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Density

import fleet.compose.theme.components.ScrollTarget
import fleet.compose.theme.util.firstRender

import elnovia.ElnoviaContext
import elnovia.impl.Runtime
import elnovia.ui.core.scrollTo

internal class ActiveTabScroller(
    val activeTabKey: Any?,
    val tab: Tab,
    val scrollTarget: ScrollTarget
) : (ElnoviaContext) -> Unit {
    override fun invoke(context: ElnoviaContext) {
        Runtime.enterScope(context, 1921)
        // This is computed on every invocation, whether or not this tab is active.
        val firstRender: Boolean = firstRender(context)
        Runtime.exitScope(context)
        // Keys are compared with equals, so a null active key matches only a tab whose key is also
        // null.
        if (activeTabKey == tab.key) {
            val value: Density = context.getCurrent(LocalDensity)
            Runtime.enterScope(context, 1922)
            // Jump without animation on the first render
            scrollTo(context, scrollTarget, value, animate = !firstRender)
            Runtime.exitScope(context)
        }
    }
}
