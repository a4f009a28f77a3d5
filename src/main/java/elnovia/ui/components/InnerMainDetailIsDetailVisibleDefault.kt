package elnovia.ui.components

internal object InnerMainDetailIsDetailVisibleDefault : Function0<Boolean> {
    override fun invoke(): Boolean = true
}
