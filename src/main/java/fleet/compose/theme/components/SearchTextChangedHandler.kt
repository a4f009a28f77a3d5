package fleet.compose.theme.components

import elnovia.ui.events.HandlerScope

internal object SearchTextChangedHandler : (HandlerScope, String) -> Unit
{
    override fun invoke(scope: HandlerScope, it: String)
    {
        // search text changes need no extra handling
    }
}
