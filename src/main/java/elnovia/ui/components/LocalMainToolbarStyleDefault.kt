/*
 * Singleton function object returning MainToolbar.Old on every invocation, with no arguments.
 */
package elnovia.ui.components

internal object LocalMainToolbarStyleDefault : () -> MainToolbar {
    override fun invoke(): MainToolbar {
        return MainToolbar.Old
    }

}
