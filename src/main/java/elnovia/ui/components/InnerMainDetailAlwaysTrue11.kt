package elnovia.ui.components

internal object InnerMainDetailAlwaysTrue11 : Function0<Boolean> {
    override fun invoke(): Boolean = true
}
