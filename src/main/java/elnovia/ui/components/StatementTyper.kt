/*
 * Replaces the editor's whole contents with the stored statement: it clears the editor, then types
 * the statement in.
 */
package elnovia.ui.components

import andel.editor.MutableEditor
import andel.editor.clear

import elnovia.model.components.editor.typeIn

internal class StatementTyper(private val statement: String) : (MutableEditor) -> Unit {
  override fun invoke(mutate: MutableEditor) {
    mutate.clear()
    mutate.typeIn(statement)
  }
}
