package elnovia.ui.components.tree

import elnovia.StateCell
import elnovia.model.LastAppearedDataKey
import elnovia.model.components.TextInputData

/** The text of the open speed search of a list or tree. */
val speedSearchInputModel: LastAppearedDataKey<StateCell<TextInputData>> = LastAppearedDataKey("speedSearchInputModel")
