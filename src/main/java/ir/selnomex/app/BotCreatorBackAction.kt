/*
 * Moves the wizard back one step, so step 2 becomes 1. At step 0 it calls onBack instead.
 */
package ir.selnomex.app

import androidx.compose.runtime.MutableIntState

internal class BotCreatorBackAction(
    private val onBack: () -> Unit,
    private val step: MutableIntState,
) : () -> Unit {
    override fun invoke() {
        if (step.intValue > 0) step.intValue -= 1 else onBack()
    }
}
