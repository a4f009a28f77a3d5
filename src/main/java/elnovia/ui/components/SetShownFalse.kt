package elnovia.ui.components

private object SetShownFalse : (Boolean) -> Boolean by { false }
