package elnovia.ui.core

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import fleet.compose.theme.components.UiText
import fleet.compose.theme.keys.TextStyleKeys
import elnovia.ElnoviaContext

/** A titled section of a node's meta view, its content indented under the title. */
@Composable
fun ElnoviaContext.metaSectionView(title: String, content: ElnoviaContext.() -> Unit) {
  Column {
    UiText(title, style = TextStyleKeys.DefaultBold)
    Column(Modifier.padding(start = 8.dp)) { content() }
  }
}

/** A line of a meta section: its title, then its content. */
@Composable
fun ElnoviaContext.metaSubSectionView(title: String, content: ElnoviaContext.() -> Unit) {
  Row {
    UiText("$title: ")
    content()
  }
}

/** The gap between two meta views shown one after the other. */
@Composable
fun ElnoviaContext.metaSpacer() = Spacer(Modifier.height(8.dp))
