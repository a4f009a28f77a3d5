/*
 * Routes an input event to the interceptor stored in the editor data, along with the model,
 * viewport and font metrics, and returns the interceptor's propagation result unchanged. The
 * extension function builds the handler and calls it immediately, with the receiver as the handler
 * scope.
 */
package elnovia.ui.components.editor

import fleet.compose.foundation.input.InputEvent
import elnovia.model.Propagate
import elnovia.ui.events.HandlerScope

private class InnerEditorInputHandler(
  private val editorData: EditorData,
  private val editorModel: EditorModel,
  private val editorViewport: EditorViewport,
  private val monospacedFontMetrics: MonospacedFontMetrics,
) : (HandlerScope, InputEvent) -> Propagate {

  override fun invoke(scope: HandlerScope, inputEvent: InputEvent): Propagate {
    // The interceptor must be set before any event arrives; if it is null, the non-null assertion
    // throws a NullPointerException.
    val editorInputInterceptor = editorData.inputInterceptor!!
    return editorInputInterceptor.invoke(
      scope, inputEvent, editorModel, editorViewport, monospacedFontMetrics
    )
  }
}

/** Hands [inputEvent] to the editor's input interceptor. */
internal fun HandlerScope.EditorInputHandler(
  editorData: EditorData,
  editorModel: EditorModel,
  editorViewport: EditorViewport,
  monospacedFontMetrics: MonospacedFontMetrics,
  inputEvent: InputEvent,
): Propagate = InnerEditorInputHandler(editorData, editorModel, editorViewport, monospacedFontMetrics)(this, inputEvent)
