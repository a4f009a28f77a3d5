package androidx.compose.ui.semantics

/** What kind of control an element is, for accessibility. */
enum class Role { Button, Checkbox, Switch, RadioButton, Tab, Image, DropdownList }
