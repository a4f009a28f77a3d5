package elnovia.ui.components.list

private object ListModelInvalidateCursor : (ListState) -> ListState {
  override fun invoke(it: ListState): ListState = it.invalidateCursor()
}
