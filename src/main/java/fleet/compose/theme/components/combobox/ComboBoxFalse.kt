package fleet.compose.theme.components.combobox

private object ComboBoxFalse: () -> Boolean by { false }
