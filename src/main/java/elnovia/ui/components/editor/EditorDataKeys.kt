package elnovia.ui.components.editor

import androidx.compose.ui.unit.Dp
import elnovia.windowManagement.extensions.AccessibilityNodeCapabilities
import fleet.compose.theme.TestDataKey

/** Hides the carets. */
object HiddenCaretsKey : EditorDataKey<Boolean>

/** The room of the vertical scroll bar at the editor's end, in px: a popup keeps clear of it. */
object EditorVerticalScrollbarAreaWidth : EditorDataKey<Int>

/** Room left of the text, after the gutter. */
object EditorLeftPaddingWidth : EditorDataKey<Dp>

/**
 * An editor's text for assistive technologies: readable and selectable, and editable while the editor is writable.
 * The window management registers no accessibility nodes yet, so the view publishes it as test data.
 */
class EditorAccessibleText(
  val selectable: AccessibilityNodeCapabilities.SelectableText,
  val editable: AccessibilityNodeCapabilities.EditableText?,
)

val EDITOR_ACCESSIBLE_TEXT_TEST_KEY = TestDataKey<EditorAccessibleText>("editor.accessibleText")
