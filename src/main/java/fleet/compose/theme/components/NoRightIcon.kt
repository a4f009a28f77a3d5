/*
 * A function object that returns null for every action given.
 */
package fleet.compose.theme.components

import elnovia.model.Action

internal object NoRightIcon : (Action) -> Nothing?
{
	override fun invoke(action: Action): Nothing?
	{
		return null
	}
}
