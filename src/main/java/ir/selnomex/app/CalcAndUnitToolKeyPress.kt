/*
 * Applies one calculator key to the shared expression, result, angle-mode and history state when
 * invoked. "=" goes to evaluateNow, "C", "⌫" and "±" edit state directly, and any other label is
 * appended as a token.
 */
package ir.selnomex.app

import androidx.compose.runtime.MutableState

internal class CalcAndUnitToolKeyPress(
    private val key: String,
    private val expression: MutableState<String>,
    private val finalResult: MutableState<String>,
    private val useDegrees: MutableState<Boolean>,
    private val history: MutableState<List<String>>,
) : () -> Unit {
    override fun invoke() {
        // Labels are matched on exact text, so a key must carry these very symbols to get special
        // handling.
        when (key) {
            "=" -> expression.evaluateNow(useDegrees, history, finalResult)
                "C" -> {
                    expression.value = ""
                    // The result is reset to "0" rather than left blank.
                    finalResult.value = "0"
                }

            "⌫" -> {
                // On an empty expression backspace does nothing, so no state write happens.
                if (expression.value.isNotEmpty())
                    expression.value = expression.value.dropLast(1)
                }

            // Toggles the leading minus sign of the expression
            "±" -> expression.value =
                if (expression.value.startsWith("-")) expression.value
                    .drop(1) else "-${expression.value}"

            else -> expression.appendToken(key)
            }
        }
}
