/*
 * Layout-node metadata for a text input: metaView renders the stored text under a "text input"
 * section with a "text" subsection.
 */
package elnovia.ui.components

import androidx.compose.runtime.Composable
import fleet.compose.theme.components.UiText
import elnovia.ElnoviaContext
import elnovia.ui.components.editor.EditorData
import elnovia.ui.core.LayoutNodeMeta
import elnovia.ui.core.metaSectionView
import elnovia.ui.core.metaSubSectionView

private data class TextInputMeta(val editorText: String) : LayoutNodeMeta {
    /**
     * Keeps the editor text as an immutable String captured when the object is constructed.
     */
    constructor(editorData: EditorData) : this(editorData.text.toString())

    @Composable
    override fun ElnoviaContext.metaView() {
        metaSectionView("text input") {
            metaSubSectionView("text") {
                UiText(editorText)
            }
        }
    }
}
