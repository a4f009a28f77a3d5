package elnovia.ui.components

internal object InnerMainDetailAlwaysTrue3 : Function0<Boolean> {
    override fun invoke(): Boolean = true
}
