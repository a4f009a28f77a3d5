/*
 * Lays out a text input that has at least one affix as a row of optional prefix, editor and
 * optional suffix. Each affix is drawn through withModifier with its own vertical alignment and
 * the style's padding on its outer side, top and bottom. The editor's padding is rebuilt so that
 * each side next to an affix uses the segment gap. Start and end sides are resolved against
 * layoutDirection, so they swap in right-to-left layouts.
 */
package elnovia.ui.components

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.calculateEndPadding
import androidx.compose.foundation.layout.calculateStartPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.pointer.PointerIcon
import androidx.compose.ui.input.pointer.pointerHoverIcon
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.LayoutDirection
import elnovia.ElnoviaContext
import elnovia.ui.components.editor.EditorData
import elnovia.ui.withModifier

internal class TextInputRowContent(
    private val prefixBuilder: (ElnoviaContext.() -> Unit)?,
    private val style: TextInputStyle,
    private val layoutDirection: LayoutDirection,
    private val prefixAlignment: Alignment.Vertical,
    private val focusScope: FocusTargetScope,
    private val wrappedEditorModel: TextInputWrappedEditorModel,
    private val themedEditorData: EditorData,
    private val segmentGap: Dp,
    private val suffixBuilder: (ElnoviaContext.() -> Unit)?,
    private val placeholderBuilder: ElnoviaContext.() -> Unit,
    private val suffixAlignment: Alignment.Vertical,
) : (RowScope) -> Unit {

    override fun invoke(row: RowScope) {
        with(row) {
            // The prefix gets start, top and bottom padding but no end padding, because the space
            // between it and the editor comes from the editor's start inset. pointerHoverIcon sets
            // the default pointer over the prefix itself.
            if (prefixBuilder != null) {
                withModifier(
                    modifier = Modifier
                        .padding(
                            start = style.padding.calculateStartPadding(layoutDirection),
                            top = style.padding.calculateTopPadding(),
                            bottom = style.padding.calculateBottomPadding(),
                        )
                        .align(prefixAlignment)
                        .pointerHoverIcon(PointerIcon.Default),
                    content = prefixBuilder
                )
            }

            // Example: with 12dp style padding on every side, an 8dp segmentGap and only a prefix,
            // the editor gets start 8dp and end 12dp. The prefix then sits 12dp from the field's
            // edge and 8dp from the text. weight(1f) gives the editor the width left over after
            // the affixes are measured.
            with(focusScope) {
                // Next to a prefix or suffix, the segment gap replaces the style's horizontal padding
                InnerTextInputContent(
                    wrappedEditorModel,
                    themedEditorData,
                    PaddingValues(
                        start = if (prefixBuilder == null) style.padding.calculateStartPadding(
                            layoutDirection
                        ) else segmentGap,
                        top = style.padding.calculateTopPadding(),
                        end = if (suffixBuilder == null) style.padding.calculateEndPadding(
                            layoutDirection
                        ) else segmentGap,
                        bottom = style.padding.calculateBottomPadding(),
                    ),
                    placeholderBuilder,
                    Modifier.weight(1f)
                )
            }

            // This mirrors the prefix with end, top and bottom padding only. The suffix sits the
            // style's end inset from the field's edge and the segment gap from the editor.
            if (suffixBuilder != null) {
                withModifier(
                    modifier = Modifier
                        .padding(
                            top = style.padding.calculateTopPadding(),
                            end = style.padding.calculateEndPadding(layoutDirection),
                            bottom = style.padding.calculateBottomPadding(),
                        )
                        .align(suffixAlignment)
                        .pointerHoverIcon(PointerIcon.Default),
                    content = suffixBuilder
                )
            }
        }
    }

}
