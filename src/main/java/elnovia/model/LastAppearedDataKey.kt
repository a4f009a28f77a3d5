package elnovia.model

/**
 * Keeps a single value per key. init passes the data through, and reduce picks one side by focus
 * layer alone, never by weight.
 */
data class LastAppearedDataKey<T>(override val identifier: String) : FocusDataKey<T, T> {
  override fun init(data: ActionContext.Data<T>): ActionContext.Data<T> = data

  // The data from the higher focus layer wins; on a tie the newer data wins.
  override fun reduce(existingAggregateData: ActionContext.Data<T>,
                      newFocusData: ActionContext.Data<T>): ActionContext.Data<T> {
    return if(newFocusData.focusLayerIndex > existingAggregateData.focusLayerIndex) {
      newFocusData
    } else if(newFocusData.focusLayerIndex == existingAggregateData.focusLayerIndex) {
      // This returns the same result as the branch above, so the new data wins whenever its layer
      // is greater or equal.
      newFocusData
    }
    else {
      existingAggregateData
    }
  }
}
