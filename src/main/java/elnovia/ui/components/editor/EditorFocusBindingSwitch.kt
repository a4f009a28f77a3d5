/*
 * Wraps one fixed focus place in a function object that moves a given editor's focus to it.
 */
package elnovia.ui.components.editor

import andel.editor.EditorFocusPlace
import andel.editor.MutableEditor

private class EditorFocusBindingSwitch(
  private val normalizedNewFocusPlace: EditorFocusPlace,
) : (MutableEditor) -> Unit {

  override fun invoke(editor: MutableEditor) {
    editor.switchFocus(normalizedNewFocusPlace)
  }
}
