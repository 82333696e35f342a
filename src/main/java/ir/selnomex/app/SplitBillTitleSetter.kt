/*
 * Stores the title input in shared state exactly as typed, without filtering.
 */
package ir.selnomex.app

import androidx.compose.runtime.MutableState

internal class SplitBillTitleSetter(
    private val titleState: MutableState<String>
) : (String) -> Unit {
    override fun invoke(v: String) { titleState.value = v }
}
