package elnovia.ui.components

internal object InnerMainDetailAlwaysTrue15 : Function0<Boolean> {
    override fun invoke(): Boolean = true
}
