/*
 * A provider that takes no input and always returns true.
 */
package fleet.compose.theme.components

internal object ViewOptionsProvider : () -> Boolean
{
    override fun invoke(): Boolean
    {
        return true
    }
}
