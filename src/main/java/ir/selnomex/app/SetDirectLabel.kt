package ir.selnomex.app

import androidx.compose.runtime.MutableState

/**
 * Writes each new direct label straight into the shared label state.
 */
class SetDirectLabel(
    private val directLabel: MutableState<String>,
) : (String) -> Unit {
    override fun invoke(label: String) { directLabel.value = label }
}
