package ir.selnomex.app

import androidx.compose.runtime.MutableState

class ProPlannerTargetInput(private val savTarget: MutableState<String>) {
    // Keeps only the digits of the typed text
    operator fun invoke(it: String) {
        // Example: "4a2" stores "42"; text with no digits stores an empty string.
        savTarget.value = it.filter(Char::isDigit)
    }
}
