package ir.selnomex.app

import androidx.compose.runtime.MutableState

class PinInputFilter(private val newPin: MutableState<String>) : Function1<String, Unit> {
    // Accepts input of at most 6 characters and keeps only its digits
    override fun invoke(s: String) {
        // Over-long input is ignored whole, so the previous PIN stays shown.
        if (s.length <= 6) newPin.value = s.filter { ch -> ch.isDigit() }
    }
}
