/*
 * Stores focus data per key as a list of weighted ActionContext.Data entries and reads it back
 * through the key's own getWeighted aggregation.
 */
package elnovia.model

import fleet.util.bifurcan.List

fun <FocusDataType, AggregateType> Map<FocusDataKey<*, *>, List<ActionContext.Data<Any>>>.getWeighted(key: FocusDataKey<FocusDataType, AggregateType>): ActionContext.Data<AggregateType>? {
  return key.getWeighted(this)
}

@Suppress("UNCHECKED_CAST")
fun <FocusDataType, AggregateType> MutableMap<FocusDataKey<*, *>, List<ActionContext.Data<Any>>>.putWeighted(key: FocusDataKey<FocusDataType, AggregateType>, value: FocusDataType, focusLayerIndex: Int, weight: Int) {
  (this as MutableMap<FocusDataKey<*, *>, List<ActionContext.Data<FocusDataType>>>).compute(key) { _, acc ->
    val item = ActionContext.Data(value, focusLayerIndex, weight)
    // The first value for a key starts a one-element list, and later values are appended in call
    // order.
    if (acc != null) acc.addLast(item) else List.of(item)
  }
}
