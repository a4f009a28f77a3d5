/*
 * Immutable holder of a text-input editor state plus line-height bounds; each edit method runs its
 * change inside mutate and returns a copy carrying the resulting editor.
 */
package elnovia.model.components

import andel.editor.SimpleEditorState
import andel.editor.clear
import andel.editor.mutate
import elnovia.model.components.editor.navigateAllCarets
import elnovia.model.components.editor.selectAll
import elnovia.model.components.editor.typeIn

data class TextInputData(
    val editor: SimpleEditorState,
    val minHeightLines: Int,
    val maxHeightLines: Int,
) {
    /**
     * Builds a fresh String from the whole document on each read.
     */
    val content: String
        get() =
            editor.document.text.charSequence().toString()

    val enabled: Boolean
        get() =
            editor.writable

    fun selectAll(): TextInputData = copy(editor = mutate(editor) {
        this.navigateAllCarets(selectAll)
    })

    fun clear(): TextInputData = copy(editor = mutate(editor) {
        this.clear()
    })

    // Replaces the whole document text in a single edit
    fun replace(newText: String): TextInputData = copy(editor = mutate(editor) {
        // The range runs from offset 0 to charsCount, so for the text abc all three characters are
        // replaced.
        document.edit(document.text.replaceOperation(0, document.text.charsCount(), newText))
    })

    fun clearAndTypeIn(newText: String): TextInputData = copy(editor = mutate(editor) {
        // Clearing first means the typed text becomes the entire content.
        this.clear()
        this.typeIn(newText)
    })

    fun typeIn(newText: String): TextInputData = copy(editor = mutate(editor) {
        this.typeIn(newText)
    })
}
