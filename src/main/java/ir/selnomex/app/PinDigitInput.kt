package ir.selnomex.app

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState

internal class PinDigitInput(
    private val lockSecondsLeft: MutableIntState,
    private val entered: MutableState<String>
) : Function1<String, Unit> {
    override fun invoke(v: String) {
        // Input is ignored while locked out or when longer than 6 characters
        if (v.length <= 6 && lockSecondsLeft.intValue == 0) {
            val clean = buildString { for (ch in v) if (ch.isDigit()) append(ch) }
            entered.value = clean
        }
    }
}
