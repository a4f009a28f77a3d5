/*
 * Builds a demo window of control examples. Each GalleryItem pairs source text, shown as is, with
 * a builder that runs the same code live. withExampleTheme supplies the composition locals the
 * controls read: a light theme, a class-path resource reader, font rasterization settings and
 * no-op analytics. main opens the window with that theme around GalleryView and blocks until the
 * window's close request completes a deferred. The source strings write ${'$'} so that a literal $
 * is shown, where the builders interpolate for real.
 */
package fleet.compose.theme.components.gallery

import andel.editor.simpleEditor
import andel.text.Text
import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.unit.IntSize
import elnovia.Bindings
import elnovia.ElnoviaContext
import elnovia.set
import elnovia.state
import elnovia.ui.ResourceReader
import elnovia.ui.components.editor.editorKeymap
import elnovia.ui.components.editor.simpleEditorView
import elnovia.ui.components.TextInput
import elnovia.ui.components.textInputModel
import elnovia.ui.core.openWindow
import elnovia.ui.events.Chord
import elnovia.ui.loop.withRenderLoopAndFrameClockSync
import elnovia.model.CommonTrigger
import elnovia.windowManagement.extensions.OpenProperties
import elnovia.windowManagement.extensions.emptyOpenPropertyMap
import fleet.compose.theme.Analytics
import fleet.compose.theme.components.PrimaryButton
import fleet.compose.theme.components.UiText
import fleet.compose.theme.components.checkbox.Checkbox
import fleet.compose.theme.lightTheme
import fleet.compose.theme.localAnalytics
import fleet.compose.theme.localFontRasterizationSettings
import fleet.compose.theme.text.FontRasterSettingsFleetDefaults
import fleet.compose.theme.localResourceReader
import fleet.compose.theme.localTheme
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.runBlocking

/** The galleries of the example: each card is built by the library's own controls. */
val exampleGalleries: List<Gallery> = listOf(
  Gallery(
    "Buttons", listOf(
      GalleryItem(
        "Counter", "A button whose clicks change what it shows.", null,
        """
        val clicks = state { 0 }
        PrimaryButton(text = "Clicked ${'$'}{read(clicks)} times") { clicks.update { it + 1 } }
        """.trimIndent(),
      ) {
        // state { 0 } is created once and kept across recompositions, and reading it through
        // read(clicks) recomposes the label on each update.
        val clicks = state { 0 }
        PrimaryButton(text = "Clicked ${read(clicks)} times") { clicks.update { it + 1 } }
      },
      GalleryItem(
        "Checkbox", "A checkbox that toggles on click and Space.", null,
        """
        val checked = state { false }
        Checkbox(read(checked), { checked.set(it) }, if (read(checked)) "On" else "Off")
        """.trimIndent(),
      ) {
        val checked = state { false }
        // The label is also derived from the state, so it reads "On" or "Off" after each toggle.
        Checkbox(read(checked), { checked.set(it) }, if (read(checked)) "On" else "Off")
      },
    ),
  ),
  Gallery(
    "Text", listOf(
      GalleryItem(
        "Text input", "A one-line field; what is typed shows below it.", null,
        """
        val typed = state { "" }
        Column {
          TextInput(textInputModel { _, text -> typed.set(text) }, singleLine = true, placeholder = "Type here")
          UiText("Typed: ${'$'}{read(typed)}")
        }
        """.trimIndent(),
      ) {
        // Holds the latest text the input model reports.
        val typed = state { "" }
        Column {
          // The callback ignores its first argument and stores the text.
          TextInput(textInputModel { _, text -> typed.set(text) }, singleLine = true, placeholder = "Type here")
          // Recomposes with each stored text, for example "Typed: ab" after typing a and b.
          UiText("Typed: ${read(typed)}")
        }
      },
      GalleryItem(
        "Editor", "A text editor with line numbers.", null,
        """
        val editor = state { simpleEditor(Text.makeText("fun main() {\n  println(1)\n}"), lineNumbers = true) }
        simpleEditorView(editor)
        """.trimIndent(),
      ) {
        // Kept in state so the editor is created once and not rebuilt on each recomposition. In
        // this string \n is a real newline, whereas the raw source text above shows it as written.
        val editor = state { simpleEditor(Text.makeText("fun main() {\n  println(1)\n}"), lineNumbers = true) }
        simpleEditorView(editor)
      },
    ),
  ),
)

/** Provides what the controls read (theme, icons, font rasterization, analytics) around [content]. */
fun ElnoviaContext.withExampleTheme(content: ElnoviaContext.() -> Unit) = CompositionLocalProvider(
  localTheme provides lightTheme,
  localResourceReader provides ResourceReader { Gallery::class.java.classLoader.getResourceAsStream(it) },
  localFontRasterizationSettings provides FontRasterSettingsFleetDefaults.defaultForCurrentPlatform(),
  localAnalytics provides Analytics.NoopAnalytics,
  content = content,
)

/** Opens a window showing the example galleries; returns when the window is closed. */
fun main() = runBlocking {
  // Completed by onCloseRequest and awaited by the loop's callback, so runBlocking returns once
  // the window is closed.
  val closed = CompletableDeferred<Unit>()
  // Title "Gallery" and a content size of 900×640.
  val props = emptyOpenPropertyMap().with(OpenProperties.title, "Gallery").with(OpenProperties.contentSize, IntSize(900, 640))
  // Adds a space chord for CommonTrigger.Select to the editor keymap, so Space also fires Select
  // actions such as ComposeButton's activation. getOrThrow stops start-up if the chord does not
  // parse.
  val keymap = editorKeymap + (Chord.fromKeymapRepresentation("space").getOrThrow() to setOf(CommonTrigger.Select))
  withRenderLoopAndFrameClockSync(Bindings.empty, {
    openWindow(props, keymap, onCloseRequest = { closed.complete(Unit) }) {
      // The theme locals wrap the whole gallery, so every example reads them.
      withExampleTheme { GalleryView(exampleGalleries) }
    }
  }) { _, _ -> closed.await() }
}
