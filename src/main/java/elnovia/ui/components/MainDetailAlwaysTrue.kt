package elnovia.ui.components

private object MainDetailAlwaysTrue : Function0<Boolean> {
    override fun invoke(): Boolean {
        return true
    }
}
