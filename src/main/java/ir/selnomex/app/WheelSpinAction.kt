/*
 * Picks one option from wheelInput at random and writes it, quoted, into wheelResult.
 */
package ir.selnomex.app

import androidx.compose.runtime.MutableState

internal class WheelSpinAction(
    private val wheelInput: MutableState<String>,
    private val wheelResult: MutableState<String>
) : Function0<Unit> {
    override fun invoke() {
        // Options may be separated by a Latin or a Persian comma
        val options = wheelInput.value
            .split(",", "،")
            .map { it.trim() }
            .filter { it.isNotBlank() }
        // For the input "a، b, " the pieces trim to [a, b]. If no option remains, a prompt is
        // shown instead, so random() never receives an empty list.
        wheelResult.value =
            if (options.isNotEmpty())
                "🎉 انتخاب گردونه: «${options.random()}»"
            else
                "لطفاً حداقل دو گزینه بنویسید."
    }
}
