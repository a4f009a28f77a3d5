package elnovia.model.components

/** A request to bring the item of [key] into view. */
class ListScrollCommand(val key: Any?)
