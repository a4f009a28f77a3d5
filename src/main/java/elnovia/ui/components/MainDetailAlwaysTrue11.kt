package elnovia.ui.components

internal object MainDetailAlwaysTrue11 : Function0<Boolean> {
    override fun invoke(): Boolean = true
}
