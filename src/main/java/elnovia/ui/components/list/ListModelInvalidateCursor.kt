/*
 * Stateless function object mapping a ListState to its cursor-invalidated form.
 */
package elnovia.ui.components.list

internal object ListModelInvalidateCursor : (ListState) -> ListState {
  override fun invoke(it: ListState): ListState = it.invalidateCursor()
}
