package elnovia.ui.components

import elnovia.model.ActionId

/** The actions of a drop-down's field: [Activate] opens its popup. */
enum class DropDownActionIds(value: String) {
  Activate("dropDown.activate");

  val id = ActionId(value)
}
