/*
 * An aggregation key that collects each value passed to init or reduce into one list, in the order
 * the values arrive.
 */
package elnovia.model

data class MultiValueOrderedDataKey<T>(override val identifier: String) : FocusDataKey<T, List<T>> {
  override fun init(data: ActionContext.Data<T>): ActionContext.Data<List<T>> {
    return ActionContext.Data(listOf(data.value), data.focusLayerIndex, data.weight)
  }

  override fun reduce(existingAggregateData: ActionContext.Data<List<T>>,
                      newFocusData: ActionContext.Data<T>): ActionContext.Data<List<T>> {
    // maxOf picks which Data entry supplies the layer index and weight, while the values of both
    // entries are always concatenated.
    val (_, focusLayerIndex, weight) = maxOf(existingAggregateData, newFocusData)

    return ActionContext.Data(
      value = existingAggregateData.value + newFocusData.value,
      focusLayerIndex = focusLayerIndex,
      weight = weight
    )
  }
}
