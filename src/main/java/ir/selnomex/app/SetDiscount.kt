/*
 * Stores only the first two digits of the input, so "5a%12" becomes "51" and the discount is at
 * most 99.
 */
package ir.selnomex.app

import androidx.compose.runtime.MutableState

private class SetDiscount(
    private val discountState: MutableState<String>
) : (String) -> Unit {
    override fun invoke(it: String) {
            discountState.value = it.filter { c -> c.isDigit() }.take(2)
    }
}
