/*
 * Collects table rows as lists of layout builders and delegates every other context call to the
 * parent context. Each row must yield exactly width builders. collect hands the rows over once and
 * then drops them, so any later row or second collect fails.
 */
package elnovia.ui.components.table

import androidx.compose.runtime.Composable
import elnovia.ElnoviaContext
import elnovia.ui.core.LayoutBuilder
import elnovia.ui.core.ElnoviaDsl
import elnovia.ui.core.collectLayoutBuilders

@ElnoviaDsl
class TableContext(private val parentContext: ElnoviaContext, val width: Int) : ElnoviaContext by parentContext {
    private var children: ArrayList<List<LayoutBuilder>>? = ArrayList()

    @Composable
    fun row(builder: ElnoviaContext.() -> Unit) {
        val children = collectLayoutBuilders(builder)
        require(children.size == width)
        this.children!!.add(children)
    }

    fun collect(): ArrayList<List<LayoutBuilder>> {
        require(children != null) { "Table context was disposed" }
        return children!!.also { children = null }
    }
}
