package elnovia.ui.components.editor
