package elnovia.ui.components

private object CloseablePopupFalse : (Boolean) -> Boolean by { false }
