package elnovia.ui.components

// Runs the given block on the focus target scope.
internal object MainDetailDecorationBoxDefault : Function2<FocusTargetScope, FocusTargetScope.() -> Unit, Unit> {
    override fun invoke(receiver: FocusTargetScope, it: FocusTargetScope.() -> Unit): kotlin.Unit = it.invoke(receiver)
}
