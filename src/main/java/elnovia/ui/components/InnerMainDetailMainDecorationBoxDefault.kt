package elnovia.ui.components

// Runs the given block on the focus target scope.
internal object InnerMainDetailMainDecorationBoxDefault : (FocusTargetScope, FocusTargetScope.() -> Unit) -> Unit {
    override fun invoke(receiver: FocusTargetScope, it: FocusTargetScope.() -> Unit): Unit = it.invoke(receiver)
}
