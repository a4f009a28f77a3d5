package elnovia.ui.core

import androidx.compose.ui.Modifier
import elnovia.ElnoviaContext
import elnovia.ui.events.HandlerScope
import elnovia.ui.withModifier
import fleet.compose.theme.TestDataKey
import fleet.compose.theme.testData

/**
 * The content of a button that assistive technologies may activate with [onClick]. The window
 * management offers no button capability for accessibility nodes, so nothing is registered yet.
 */
@Suppress("UNUSED_PARAMETER")
fun ElnoviaContext.accessibleButton(onClick: HandlerScope.() -> Unit, content: ElnoviaContext.() -> Unit) = content()

/** Tags what [content] emits with [id], for tests to find the subtree. */
fun ElnoviaContext.markTestSubtree(id: String, content: ElnoviaContext.() -> Unit) =
  withModifier(Modifier.testData(TestSubtreeKey, id), content)

private val TestSubtreeKey = TestDataKey<String>("test.subtree")
