/*
 * Keeps only the first five digits of the input, so "12,345,6" becomes "12345", capping stock at
 * 99999.
 */
package ir.selnomex.app

import androidx.compose.runtime.MutableState

private class SetStock(
    private val stockState: MutableState<String>
) : (String) -> Unit {
    override fun invoke(it: String) {
            stockState.value = it.filter { c -> c.isDigit() }.take(5)
    }
}
