package elnovia.ui.components

internal object MainDetailAlwaysTrue2 : Function0<Boolean> {
    override fun invoke(): Boolean = true
}
