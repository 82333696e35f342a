/*
 * Zero-argument callback that clears the summary text state by setting it to null.
 */
package ir.selnomex.app

import androidx.compose.runtime.MutableState

internal class ClearSummaryText(
    private val showSummaryText: MutableState<String?>,
) : Function0<Unit> {
    override operator fun invoke() { showSummaryText.value = null }
}
