package elnovia.ui.components

import andel.editor.SimpleEditorState

import elnovia.StateCell
import elnovia.ui.components.editor.EditorModel
import elnovia.ui.components.editor.simpleEditorModel

/**
 * Turns a state cell holding a simple editor state into an editor model by passing it to
 * simpleEditorModel.
 */
internal object SimpleEditorModelMapper : (StateCell<SimpleEditorState>) -> EditorModel {
	override fun invoke(it: StateCell<SimpleEditorState>): EditorModel {
		return simpleEditorModel(it)
	}
}
