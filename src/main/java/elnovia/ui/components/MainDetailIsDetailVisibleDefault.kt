package elnovia.ui.components

internal object MainDetailIsDetailVisibleDefault : Function0<Boolean> {
    override fun invoke(): Boolean = true
}
