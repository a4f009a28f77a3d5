/*
 * Wraps defaultSelectionAttributes in a private singleton function object that maps a Boolean
 * selected flag to a TextAttributesKey.
 */
package elnovia.ui.components.editor

import elnovia.model.components.editor.TextAttributesKey

private object DefaultSelectionAttributesFunction : (Boolean) -> TextAttributesKey {

    override fun invoke(selected: Boolean) = defaultSelectionAttributes(selected)
}
