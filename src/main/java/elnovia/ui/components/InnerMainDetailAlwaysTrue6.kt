package elnovia.ui.components

internal object InnerMainDetailAlwaysTrue6 : Function0<Boolean> {
    override fun invoke(): Boolean = true
}
