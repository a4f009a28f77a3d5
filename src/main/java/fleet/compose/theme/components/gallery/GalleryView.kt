/*
 * Shows a list of galleries and, for the selected entry, a vertically scrolling column with one
 * card per example in that gallery. GalleryView builds the list model and passes each example of
 * the selected Gallery to GalleryCard. Each card shows the example's name, an optional doc, and
 * two tabs. One tab runs the example's builder and the other shows its source code in an editor.
 */
package fleet.compose.theme.components.gallery

import andel.editor.simpleEditor
import andel.text.Text
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import fleet.compose.theme.components.UiText
import fleet.compose.theme.components.horizontalSeparator
import fleet.compose.theme.components.itemCellColors
import fleet.compose.theme.keys.TextStyleKeys
import fleet.compose.theme.keys.ThemeKeys
import fleet.compose.theme.text.ElnoviaParagraphStyle
import fleet.compose.theme.theme
import elnovia.ElnoviaContext
import elnovia.scope
import elnovia.state
import elnovia.ui.components.MainDetail
import elnovia.ui.components.editor.simpleEditorView
import elnovia.ui.components.list.ListViewOptions
import elnovia.ui.components.list.defaultListCell
import elnovia.ui.components.list.listModel
import elnovia.ui.components.scroll
import elnovia.ui.components.tabs.Tab
import elnovia.ui.components.tabs.tabs
import elnovia.ui.core.ScrollDirection
import elnovia.ui.core.boundary
import elnovia.ui.withModifier

@Composable
fun ElnoviaContext.GalleryView(examples: List<Gallery>) {
  val model = listModel(
    examples,
    { it.name },
    options = ListViewOptions(autoSelectFirst = true)
  ) { gallery, opts ->
    defaultListCell(gallery.name, itemOpts = opts, colors = { itemCellColors(it) })
  }
  MainDetail(model, Modifier.background(theme[ThemeKeys.backgroundPrimary])) { gallery, _ ->
    scroll(ScrollDirection.VERTICAL) {
      Column(
        modifier = Modifier.padding(vertical = 8.dp)
      ) {
        for (example in gallery.examples) {
          // Each example gets a scope keyed by the example object, and GalleryCard nests a second
          // scope keyed by its name inside it.
          scope(example) {
            GalleryCard(example)
          }
        }
      }
    }
  }
}

@Composable
private fun ElnoviaContext.GalleryCard(item: GalleryItem) {
  // Keyed by name so every card keeps its own state
  scope(item.name) {
    Column(
      modifier = Modifier
        .padding(horizontal = 16.dp, vertical = 8.dp)
        .let {
          // The height is applied after the outer padding and before the background and inner
          // padding. For example, a preferredHeight of 200.dp gives a 200dp tall background with
          // 192dp for content after 4dp top and bottom. When preferredHeight is null, the card
          // takes its content's height.
          if (item.preferredHeight != null) {
            it.height(item.preferredHeight!!)
          } else {
            it
          }
        }
        .background(theme[ThemeKeys.editorBackground])
        .padding(horizontal = 8.dp, vertical = 4.dp)
    ) {
      UiText(item.name, textStyle = TextStyleKeys.header2)
      Spacer(Modifier.height(8.dp))
      // Empty or whitespace-only docs are skipped, so they add no 12dp top and bottom gap.
      if (item.doc.isNotBlank()) {
        UiText(
          item.doc, paragraphStyle = ElnoviaParagraphStyle.multiline, modifier = Modifier
            .padding(vertical = 12.dp)
        )
      }
      tabs(listOf(
        Tab("Example") {
          withModifier(Modifier.padding(vertical = 8.dp)) {
            boundary {
              item.builder(this)
            }
          }
        },
        Tab("Code") {
          withModifier(Modifier.padding(vertical = 8.dp).fillMaxWidth()) {
            scroll {
              // The editor is built from the item's source text, with line numbers turned off,
              // inside state within this card's scope.
              val editor = state { simpleEditor(Text.makeText(item.sourceCode), lineNumbers = false) }
              simpleEditorView(editor)
            }
          }
        }
      ))
      horizontalSeparator(Modifier.fillMaxWidth())
      Spacer(Modifier.height(8.dp))
    }
  }
}
