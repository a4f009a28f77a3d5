package fleet.compose.theme.components.combobox

private object LargeComboBoxFalse: () -> Boolean by { false }
